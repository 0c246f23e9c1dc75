/*
 * Mutable holder for the active printer session: connection, instruction, fonts and several lists
 * of file names. PrinterManager owns a single instance, fills it in prepare and sets every field
 * to null in reset. The fields are public, and only connection, instruction and fonts have
 * getters.
 */
package app.btprinter.session;

import com.velvafen.mobile.delivery.pojo.entity.FontInfo;

import app.printer.command.Instruction;
import printer.connection.api.PrinterConnection;

public class PrinterConfig {
    // Getters
    public PrinterConnection getConnection() {
        return connection;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public FontInfo[] getFonts() {
        return fonts;
    }

    // Setters
    public void setConnection(PrinterConnection connection) {
        this.connection = connection;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFontFiles(String[] fontFiles) {
        this.fontFiles = fontFiles;
    }

    public void setFormatFiles(String[] formatFiles) {
        this.formatFiles = formatFiles;
    }

    public void setExtraFiles(String[] extraFiles) {
        this.extraFiles = extraFiles;
    }

    public void setImageFiles(String[] imageFiles) {
        this.imageFiles = imageFiles;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFonts(FontInfo[] fonts) {
        this.fonts = fonts;
    }

    public void setAuxFiles(String[] auxFiles) {
        this.auxFiles = auxFiles;
    }

    public void setDataFiles(String[] dataFiles) {
        this.dataFiles = dataFiles;
    }

    public void setTemplateFiles(String[] templateFiles) {
        this.templateFiles = templateFiles;
    }

    // Fields
    public PrinterConnection connection;
    /**
     * Together with connection, it is non-null only between prepare and reset;
     * ConnectionHelper.isReady requires both.
     */
    public Instruction instruction;
    public String[] fontFiles;
    public String[] formatFiles;
    public String[] extraFiles;
    public String[] imageFiles;
    public String[] auxFiles;
    public String[] templateFiles;
    public String[] dataFiles;
    /**
     * Filled only when the instruction type is BPLC; otherwise null.
     */
    public FontInfo[] fonts;
    /**
     * label and text are empty strings after prepare for BPLC and null after reset.
     */
    public String label;
    public String text;
}
