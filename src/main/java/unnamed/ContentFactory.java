/*
 * Abstract factory whose subclasses each supply a ProvidedContent instance through create().
 */
package unnamed;

public abstract class ContentFactory {

    public abstract ProvidedContent create();

}
