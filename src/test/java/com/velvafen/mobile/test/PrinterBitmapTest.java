package com.velvafen.mobile.test;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.printer.command.LabelCommandWriter;
import app.printer.command.PrinterCommands;
import app.printer.command.TsplBuilder;
import printer.connection.api.PrinterConnection;
import printer.util.BitmapEncoder;

/**
 * The printer command sets send a bitmap whose width is not a multiple of 32 pixels with each row padded to 32
 * pixels: the image's dots printed, the padding's left blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PrinterBitmapTest {

    @Test
    public void paddingPastTheWidthStaysBlank() throws Exception {
        // Two black rows of 10 dots: each row is FF C0 00 00 (the 10 dots set, the 22 padding dots clear).
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        byte[] rows = {-1, -64, 0, 0, -1, -64, 0, 0};

        List<byte[]> tspl = new ArrayList<>();
        TsplBuilder.create(sink(tspl)).new DrawingImpl().printBitmap(0, 0, bitmap);
        assertArrayEquals("FFC00000FFC00000".getBytes(), tspl.get(0));

        List<byte[]> commands = new ArrayList<>();
        PrinterCommands.create(sink(commands)).new BarcodeWriter().printBitmap(0, 0, bitmap);
        assertArrayEquals(rows, commands.get(1));

        List<byte[]> label = new ArrayList<>();
        LabelCommandWriter.create(sink(label)).new PrintCommands().printBitmap(0, 0, bitmap);
        byte[] coded = new byte[64];
        int length = new BitmapEncoder().encodeHexRows(rows, rows.length, 4, coded);
        assertArrayEquals(Arrays.copyOf(coded, length), label.get(0));
    }

    private static PrinterConnection sink(List<byte[]> written) {
        return new PrinterConnection() {
            @Override
            public void write(byte[] data) {
                written.add(data);
            }

            @Override
            public void writeText(String text) {
            }

            @Override
            public void disconnect() {
            }
        };
    }
}
