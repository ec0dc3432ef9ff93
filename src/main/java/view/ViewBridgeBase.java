/*
 * Declares an empty public class that adds nothing to Object.
 */
package view;

public class ViewBridgeBase {
}
