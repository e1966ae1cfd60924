/*
 * Declares an empty public class with no fields or methods.
 */
package pmti.ldonios.lib.utils.gcm;

public class GCMUtils {

}
