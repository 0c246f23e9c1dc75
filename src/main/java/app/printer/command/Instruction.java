package app.printer.command;

import com.snbc.sdk.barcode.enumeration.InstructionType;

import printer.command.BarcodeCommands;
import printer.command.InstructionProvider;
import printer.command.PositionCommands;
import printer.connection.api.PrinterConnection;

/**
 * A printer session: the command set of one instruction type over one connection. getSettings tells the
 * instruction type, getCommands draws a sheet and getExecutor prints it (setOffset sends FORM and PRINT).
 * The sheets and the printer manager take it; the Bluetooth device screen builds it for BPLC printers
 * (TsplBuilder's commands).
 */
public class Instruction {
    private final InstructionProvider settings;
    private final BarcodeCommands commands;
    private final PositionCommands executor;

    private Instruction(InstructionProvider settings, BarcodeCommands commands, PositionCommands executor) {
        this.settings = settings;
        this.commands = commands;
        this.executor = executor;
    }

    public InstructionProvider getSettings() {
        return settings;
    }

    public BarcodeCommands getCommands() {
        return commands;
    }

    public PositionCommands getExecutor() {
        return executor;
    }

    public static class Builder {
        private PrinterConnection connection;
        private InstructionType instructionType;

        public void setConnection(PrinterConnection connection) {
            this.connection = connection;
        }

        public void setInstructionType(InstructionType instructionType) {
            this.instructionType = instructionType;
        }

        /** Only BPLC (TsplBuilder) command sets are built; other types are refused. */
        public Instruction build() {
            if (connection == null || instructionType != InstructionType.BPLC) {
                throw new IllegalArgumentException("unsupported printer instruction: " + instructionType);
            }
            TsplBuilder tspl = TsplBuilder.create(connection);
            return new Instruction(tspl.new InstructionImpl(), tspl.new DrawingImpl(), tspl.new FormPrinter());
        }
    }
}
