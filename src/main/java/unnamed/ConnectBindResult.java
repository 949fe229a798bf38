/*
 * Holds the outcome of a successful bind sent with report(27, 113): the upper-cased device code,
 * whether data existed, whether the code was newly bound, and the capacity (-1 if unknown).
 */
package unnamed;

public final class ConnectBindResult {
    public String deviceCode;
    public boolean hasOldData;
    public boolean isFirstBind;
    public int deviceCapacity;

    @Override
    public final String toString() {
        return "ConnectBindResult{" +
                "deviceCode='" + deviceCode + '\'' +
                ", deviceCapacity=" + deviceCapacity +
                ", hasOldData=" + hasOldData +
                ", isFirstBind=" + isFirstBind +
                '}';
    }
}
