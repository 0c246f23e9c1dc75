package app.printer.command;

/**
 * The command writers' per-printer buffer field (TsplBuilder.settings and its neighbours); none of them calls a
 * member of it yet.
 */
public class CommandBuffer {
}
