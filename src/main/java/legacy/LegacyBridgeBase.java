/*
 * Declares an empty public class that adds nothing to Object.
 */
package legacy;

public class LegacyBridgeBase {
}
