/*
 * Process-wide printer session that keeps one PrinterConfig and rebuilds it for each new
 * connection. prepare first resets, which disconnects any old connection and nulls all fields. It
 * then stores the connection and instruction and fills the font, font-file, format, text and image
 * settings. All of these except the images depend on the instruction type being BPLC.
 * ConnectionHelper and DevicePresenter reach it through getInstance.
 */
package app.btprinter.session;

import com.velvafen.mobile.delivery.pojo.entity.FontInfo;
import com.snbc.sdk.barcode.enumeration.InstructionType;

import java.io.IOException;

import printer.connection.bluetooth.BluetoothConnection;
import app.printer.command.Instruction;
import printer.connection.api.PrinterConnection;

public class PrinterManager {
    public PrinterConfig config;
    /**
     * setupImages hands this same array instance to config on every prepare.
     */
    public String[] imageNames = {"lion.bmp", "dragon.bmp", "color.bmp", "color.jpg"};

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, on the
     * first getInstance call, and JVM class initialization makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final PrinterManager instance = new PrinterManager();

        public static PrinterManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static PrinterManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PrinterManager() {
        this.config = new PrinterConfig();
    }

    /**
     * If disconnect throws, the trace is printed and every field is still cleared, so the config
     * no longer holds the old connection.
     */
    public void reset() {
        try {
            PrinterConnection connection = config.getConnection();
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            config.setConnection(null);
            config.setLabel(null);
            config.setFontFiles(null);
            config.setFormatFiles(null);
            config.setExtraFiles(null);
            config.setImageFiles(null);
            config.setInstruction(null);
            config.setText(null);
            config.setFonts(null);
            config.setAuxFiles(null);
            config.setDataFiles(null);
            config.setTemplateFiles(null);
        }
    }

    public PrinterConfig getConfig() {
        return config;
    }

    public void prepare(BluetoothConnection connection, Instruction instruction) {
        // Resetting first disconnects a previous connection and clears settings left from an
        // earlier instruction type.
        reset();

        config.setInstruction(instruction);
        config.setConnection(connection);

        // Each step writes its own config field, based on the given instruction's type.
        setupFontInfo(instruction);
        setupFonts(instruction);
        setupFormats(instruction);
        configureTextFields(instruction);
        setupImages();
    }

    public void configureTextFields(Instruction instruction) {
        if (instruction.getSettings().getInstructionType() == InstructionType.BPLC) {
            // Empty strings, not null, for BPLC; other types keep the nulls left by reset.
            config.setText("");
            config.setLabel("");
        }
    }

    public void setupFonts(Instruction instruction) {
        if (instruction.getSettings().getInstructionType() == InstructionType.BPLC) {
            config.setFontFiles(new String[]{"arial.ttf", "timesi.ttf"});
        }
    }

    public void setupFormats(Instruction instruction) {
        if (instruction.getSettings().getInstructionType() == InstructionType.BPLC) {
            config.setFormatFiles(new String[]{"formatBPLC1.fmt", "formatBPLC2.fmt"});
        }
    }

    public void setupImages() {
        config.setImageFiles(imageNames);
    }

    public void setupFontInfo(Instruction instruction) {
        // Cleared first, so a non-BPLC instruction ends with null fonts even when this is called
        // without reset.
        if (config.getFonts() != null) {
            config.setFonts((FontInfo[])null);
        }

        InstructionType type = instruction.getSettings().getInstructionType();
        if (type == InstructionType.BPLC) {
            config.setFonts(new FontInfo[]{new FontInfo("0"), new FontInfo("1"), new FontInfo("2"), new FontInfo("4"),
                    new FontInfo("5"), new FontInfo("6"), new FontInfo("7")});
        }
    }
}
