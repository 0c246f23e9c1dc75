/*
 * Empty interface in the printer command package that declares no methods.
 */
package printer.command;

public interface CommandOptions {
}
