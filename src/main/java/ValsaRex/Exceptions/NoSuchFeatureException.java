/*
 * Checked exception declared by FeatureManager's name lookup; it carries only a message string.
 */
package ValsaRex.Exceptions;

public final class NoSuchFeatureException extends Exception {
    public NoSuchFeatureException(String msg) {
        super(msg);
    }
}
