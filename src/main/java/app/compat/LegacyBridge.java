/*
 * Empty subclass of legacy.LegacyBridgeBase, making it available in app.compat.
 */
package app.compat;

public class LegacyBridge extends legacy.LegacyBridgeBase {

}
