/*
 * Wraps a context with its own lazily built theme, which starts as a copy of the base context's
 * theme and then has the chosen style applied on top. Layout inflation through this wrapper uses a
 * cached inflater cloned onto it, so inflated views see this theme. Other system services come
 * from the base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * A ContextWrapper that allows you to modify the theme from what is in the wrapped context.
 */
public final class ThemedContextWrapper extends ContextWrapper {

  public int themeResId;
  private Resources.Theme theme;
  private LayoutInflater inflater;

  public ThemedContextWrapper(final Context context, final int themeResId) {
    super(context);
    this.themeResId = themeResId;
  }

  @Override
  public final void setTheme(final int themeResid) {
    themeResId = themeResid;
    applyTheme();
  }

  @Override
  public final Resources.Theme getTheme() {
    if (theme != null) {
      return theme;
    }

    // A zero theme id falls back to the light AppCompat theme.
    themeResId = themeResId != 0 ? themeResId : AppCompatStyle.Theme_AppCompat_Light;
    applyTheme();
    return theme;
  }

  @Override
  public final Object getSystemService(final String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (inflater == null) {
        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }
      return inflater;
    }
    return getBaseContext().getSystemService(name);
  }

  private void applyTheme() {
    boolean first = theme == null;
    if (first) {
      theme = getResources().newTheme();
      Resources.Theme base = getBaseContext().getTheme();
      if (base != null) {
        theme.setTo(base);
      }
    }
    // force=true lets this style override attributes already in the theme. Later setTheme calls
    // layer onto the same theme rather than starting fresh.
    theme.applyStyle(themeResId, true);
  }
}
