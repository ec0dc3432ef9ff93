/*
 * Empty subclass of view.ViewBridgeBase, making it available in app.compat.
 */
package app.compat;

public class ViewBridge extends view.ViewBridgeBase {

}
