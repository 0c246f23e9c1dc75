package app.printer.command;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.PrintMode;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.exception.BarFunctionNoSupportException;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.util.Arrays;

import printer.command.BarcodeCommands;
import printer.command.CommandOptions;
import printer.command.InstructionProvider;
import printer.command.PositionCommands;
import printer.command.StatusCommands;
import printer.connection.api.PrinterConnection;
import printer.util.BitmapEncoder;

public class PrinterCommands {
    public static char stx = '\u0002';
    public static char cr = '\r';
    public static char lf = '\n';
    public static char soh = '\u0001';
    public PrinterConnection connection = null;
    public int dpi = 203;
    public PrnUnit unit = PrnUnit.Dot;

    public int copies = 1;
    public int gap = 0;
    public int pitch = 0;

    public CommandBuffer commandBuffer = new CommandBuffer();
    public PrintMode printMode = PrintMode.TearOff;

    public PrinterCommands(PrinterConnection connection) {
        this.connection = connection;
    }

    public static PrinterCommands create(PrinterConnection connection) {
        return new PrinterCommands(connection);
    }

    @Override
    public String toString() {
        return new String("");
    }

    public class ReservedWriter implements StatusCommands {
    }

    public class BarcodeWriter implements BarcodeCommands {

        @Override
        public void printBarCode(int horizontal, int vertical, String barcommand, String data, Rotation rotation, int narrow, int wide, int height) throws IllegalArgumentException, IOException, InterruptedException {
            if (barcommand == null || (barcommand.length() != 1 && barcommand.length() != 3)) {
                throw new IllegalArgumentException();
            }
            if (data == null) {
                throw new IllegalArgumentException();
            }

            if (horizontal < 0 || horizontal > 9999)
                throw new IllegalArgumentException();
            if (vertical < 0 || vertical > 9999)
                throw new IllegalArgumentException();
            if (narrow < 1 || narrow > 8) {
                throw new IllegalArgumentException();
            }
            if (wide < 1 || wide > 8) {
                throw new IllegalArgumentException();
            }
            int front = rotationCode(rotation);
            for (int i = 0; i < copies; i++) {
                // each further copy moves right by the gap plus the pitch
                int horizontal2 = i > 0 ? (horizontal += gap + pitch) : horizontal;

                if (barcommand.length() == 1) {
                    int type = (int) barcommand.charAt(0) - 48;
                    String cmdBarCode;

                    cmdBarCode = String.format("",
                            front, type, narrow, wide, vertical, horizontal2, data, cr, lf);
                    connection.writeText(cmdBarCode.toString());
                } else {
                    String cmdBarCode;

                    cmdBarCode = String.format("",
                            front, narrow, wide, barcommand, vertical, horizontal2, data, cr, lf);

                    connection.writeText(cmdBarCode.toString());
                }
            }
        }

        // maps the rotation to the printer's code 1-4, 1 for anything else
        public final int rotationCode(Rotation rotation) {
            if (rotation == null) {
                return 1;
            }
            switch (rotation) {
                case Rotation0 -> {
                    return 1;
                }
                case Rotation90 -> {
                    return 2;
                }
                case Rotation180 -> {
                    return 3;
                }
                case Rotation270 -> {
                    return 4;
                }
            }
            return 1;
        }

        @Override
        public void printBarCodeWithText(int horizontal, int vertical, String data, int type, String title, int height, int narrow, int format) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IllegalArgumentException("");
        }

        @Override
        public void printTextLine(int horizontal, int vertical, Rotation rotation, String data, String fontName, int height, int bold) throws IllegalArgumentException, IOException, InterruptedException {
            if (data == null || data.length() < 1) {
                throw new IllegalArgumentException();
            }
            if (horizontal < 0 || horizontal > 9999)
                throw new IllegalArgumentException();
            if (vertical < 0 || vertical > 9999)
                throw new IllegalArgumentException();
            if (height < 1 || height > 10) {
                throw new IllegalArgumentException();
            }
            for (int i = 0; i < copies; i++) {
                int horizontal2 = i > 0 ? (horizontal += gap + pitch) : horizontal;
                String u = String.format("",
                        vertical, horizontal2, height, 0x02, 0x00, data.length() + 3, fontName, data, new String(new char[]{cr}), new String(new char[]{lf}));

                connection.writeText(u.toString());
            }
        }

        @Override
        public void printQrCode(int horizontal, int vertical, String data, int model, int errorCorrectionLevel, int size, boolean central, boolean save, int mask) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IllegalArgumentException("");

        }

        @Override
        public void printBarCodeExtended(int horizontal, int vertical, String barcommand, String data, Rotation rotation, int narrow, int wide, int height, int option) throws IllegalArgumentException, IOException, InterruptedException {

        }

        @Override
        public void printBitmap(int x, int y, Bitmap bitmap) throws IllegalArgumentException, IOException, InterruptedException {

            if (bitmap == null) {
                throw new IllegalArgumentException();
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // rows are padded to a multiple of 32 pixels
            int _width = (width + 31) / 32 * 32;
            int _size = (_width * height) / 8;
            byte[] _bits = new byte[_size];

            Arrays.fill(_bits, (byte) 0x00);
            int ret = new BitmapEncoder().bitmapToBits(bitmap, _bits);
            if (ret < 0) {
                throw new IllegalArgumentException();
            }

            for (int i = 0; i < _size; i++) {
                _bits[i] = (byte) (~_bits[i]);
            }
            // mask the padding bits past the image width
            byte mask[] = {0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD, (byte) 0xFE};
            for (int h = 0; h < height; ++h) {
                int index = h * (_width / 8);
                for (int w = width; w < _width; ++w) {
                    int _beg = w / 8;
                    _bits[index + _beg] &= mask[w & 7];
                }
            }

            int sizeLine = _width / 8;

            int mWidthMax = sizeLine * 8;
            // swap rows from the top with rows from the bottom
            for (int h = 0; h < height / 2; h++) {
                int ofs1 = (height - h - 1) * sizeLine;

                byte[] buffer = new byte[sizeLine];
                System.arraycopy(_bits, ofs1, buffer, 0, sizeLine);
                int ofs0 = h * sizeLine;
                System.arraycopy(_bits, ofs0, _bits, ofs1, sizeLine);
                System.arraycopy(buffer, 0, _bits, ofs0, sizeLine);
            }

            Thread.sleep(50);

            final String SPLIT_PAGE_MODE_IN_MODE = String.format("", soh, 0x44);
            connection.writeText(SPLIT_PAGE_MODE_IN_MODE.toString());

            for (int i = 0; i < copies; i++) {

                x = i > 0 ? (x + gap + pitch) : x;

                connection.writeText(String.format("", y, x, soh));
                // width and height, low byte first
                connection.write(new byte[]{
                        (byte) (mWidthMax % 256),
                        (byte) (mWidthMax / 256),
                        (byte) (height % 256),
                        (byte) (height / 256)
                });
                connection.write(_bits);
                connection.writeText("");
            }

            final String SPLIT_PAGE_MODE_OUT_MODE = String.format("", stx, 0x48);
            connection.writeText(SPLIT_PAGE_MODE_OUT_MODE.toString());

        }

        @Override
        public void printBarCodeWithType(int horizontal, int vertical, BarCodeType type, Rotation rotation, byte[] data, int height, HRIPosition hriPosition, int thickness, int narrow) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
            if (data == null || data.length == 0) {
                throw new IllegalArgumentException();
            }
            if (horizontal < 0 || horizontal > 9999)
                throw new IllegalArgumentException();
            if (vertical < 0 || vertical > 9999)
                throw new IllegalArgumentException();
            if (height < 0 || height > 999) {
                throw new IllegalArgumentException();
            }
            if (narrow < 1 || narrow > 22) {
                throw new IllegalArgumentException();
            }
            if (thickness < 1 || thickness > 22) {
                throw new IllegalArgumentException();
            }
            int front = rotationCode(rotation);
            char c;
            switch (type) {
                case UPCA -> c = 66;
                case CODABAR -> c = 73;
                case Code39 -> c = 65;
                case Code93 -> c = 79;
                case Code128 -> c = 69;
                case CodeEAN8 -> c = 71;
                case CodeEAN13 -> c = 70;
                case ITF25 -> c = 68;
                default -> c = 67;
            }

            for (int i = 0; i < copies; i++) {
                int horizontal2 = i > 0 ? (horizontal += gap + pitch) : horizontal;

                // widths 1-9 are sent as '1'-'9', larger ones as letters from 'A'
                connection.writeText(String.format("", front, c, (char) (narrow > 9 ? (narrow - 9) + 'A' : narrow + 0x31 - 1), (char) (thickness > 9 ? (thickness - 9) + 'A' : thickness + 0x31 - 1), height, vertical, horizontal2, new String(data), new String(new char[]{cr}), new String(new char[]{lf})));
            }

        }

        @Override
        public void setPrintArea(int left, int top, int right, int bottom, int align) throws IOException, InterruptedException {
            if (left > right) {
                int swap = right;
                right = left;
                left = swap;

                swap = top;
                top = bottom;
                bottom = swap;
            }


            for (int i = 0; i < copies; i++) {
                int rectLeft = i > 0 ? (left += gap + pitch) : left;

                connection.writeText(String.format("", align, top, rectLeft, bottom, right, top, rectLeft, cr, lf));

            }
        }

        @Override
        public void feedPaper(int length, int offset) throws IOException, InterruptedException {
            connection.writeText(new StringBuilder(new String(new char[]{stx})).append("").toString());
            // total length covers all copies and the gaps between them
            int totalLength = (copies - 1) * gap + copies * (length);
            connection.writeText(String.format(new StringBuilder(new String(new char[]{stx})).append("").append(new String(new char[]{stx, 0x63})).append("").append(new String(new char[]{stx})).append("").toString(), totalLength, offset));
            pitch = length;
        }

        @Override
        public void setPosition(int copies, int gap) throws IOException {
            PrinterCommands.this.copies = copies;
            PrinterCommands.this.gap = gap;
        }
    }

    public class PositionWriter implements PositionCommands {
        @Override
        public void setOffset(int offset, int mode) throws IllegalArgumentException, IOException, InterruptedException {
            if (offset < 0) {
                throw new IllegalArgumentException();
            }
            connection.writeText(String.format("", offset));
        }
    }

    public class TextWriter implements CommandOptions {
    }

    public class InstructionWriter implements InstructionProvider {

        @Override
        public InstructionType getInstructionType() {
            return InstructionType.BPLA;
        }

    }

    public class NullWriter implements printer.command.PrinterCommands {
    }
}
