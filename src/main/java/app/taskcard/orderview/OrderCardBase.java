/*
 * Empty base class with no fields or methods.
 */
package app.taskcard.orderview;

public class OrderCardBase {
}
