/*
 * Builds text commands for a label printer and writes them to one shared PrinterConnection. The
 * outer object holds the layout state: copies, gap and offset. Its inner classes read and change
 * that state. setPosition stores copies and gap, and feedPaper reads them to size the media and
 * records the per-copy width in offset. Calling setPosition before feedPaper therefore makes the
 * SIZE command match the later print loops. Each print method repeats its command once per copy,
 * shifting x right by gap plus offset after the first. Three of the Renderer methods only throw
 * IllegalArgumentException.
 */
package app.printer.command;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.exception.BarFunctionNoSupportException;
import com.snbc.sdk.unit.PrnUnit;

import printer.connection.api.PrinterConnection;
import printer.command.BarcodeCommands;
import printer.command.CommandOptions;
import printer.command.PositionCommands;
import printer.command.PrinterCommands;
import printer.command.StatusCommands;
import printer.util.BitmapEncoder;
import printer.util.RotationMapper;

import java.io.IOException;
import java.util.Arrays;

/**
 * The copies, gap and offset fields are read by the print loops in Renderer, and every command is
 * written through connection.
 */
public class BplCommands {
    public int density = 203;
    public PrnUnit unit = PrnUnit.Dot;
    /**
     * With the default of 1, each print loop writes its command once until setPosition changes it.
     */
    public int copies = 1;
    public int gap = 0;
    public boolean enabled = false;
	/**
	 * Stays 0 until feedPaper sets it to the label width, so until then copies are shifted only by
	 * gap.
	 */
	public int offset;
    public CommandBuffer buffer = new CommandBuffer();
    public RotationMapper raster = new RotationMapper();

    public PrinterConnection connection = null;
    
    /**
     * The connection is stored as given, and every write in the inner classes goes through it.
     */
    public BplCommands(PrinterConnection connection) {
	this.connection = connection;
    }

    public static BplCommands create(PrinterConnection connection) {
	return new BplCommands(connection);
    }

    @Override
    public String toString() {
	return new String("BPLT");
    }
    
    public class Pending implements CommandOptions {
    }
    
    public class Spare implements StatusCommands {
    }

    public class NoopCommands implements PrinterCommands {
    }

    /**
     * Reports the BPLT instruction type for this command set.
     */
    public class InstructionProvider implements printer.command.InstructionProvider {
	@Override
	public InstructionType getInstructionType() {
	    return InstructionType.BPLT;
	}
    }
    
    /**
     * Writes the PRINT command straight to the connection, without reading copies or gap.
     */
    public class PrintCount implements PositionCommands {

	@Override
	public void setOffset(int length1, int length2)
	    throws IllegalArgumentException, IOException, InterruptedException {
	    
	    if (length1 < 0) {
		throw new IllegalArgumentException();
	    }

	    if (length2 < 0) {
		throw new IllegalArgumentException();
	    }

	    // A zero second value selects the one-argument form: (3, 0) sends "PRINT 3", while (3, 2)
	    // sends "PRINT 3,2".
	    if(length2 == 0){
	    	connection.writeText(String.format("PRINT %d\r\n", length1));
	    }else{
	    	  connection.writeText(String.format("PRINT %d,%d\r\n", length1, length2));
	    }
	    
	}
    }
    
    /**
     * Each drawing method here repeats its output copies times, advancing x by gap plus offset for
     * every copy after the first.
     */
    public class Renderer implements BarcodeCommands {
	@Override
	public void printBarCode(int x, int y, String type, String content,
				 Rotation rotation, int width, int height, int barHeight)
	    throws IllegalArgumentException, IOException, InterruptedException {
	    
	    if (type == null) {
		throw new IllegalArgumentException();
	    }

	    if (content == null) {
		throw new IllegalArgumentException();
	    }

		  for (int j = 0; j < copies; j++) {
			// each further copy is shifted right by one label plus the gap
			if (j > 0) {
			    x += gap + offset;
			}
           // A rotation other than the four listed keeps the value 0 degrees.
           int r = 0;
			 if(rotation == Rotation.Rotation0){
			   r = 0;
			 }else if(rotation == Rotation.Rotation90){
			   r = 90; 
			 }else if(rotation == Rotation.Rotation180){
		     r = 180;
			 }else if(rotation == Rotation.Rotation270){
			   r = 270;
			 }     
		    // The header ends in a comma, and the quoted content follows as three separate writes
		    // that together form one line ending in CRLF.
		    connection.writeText(String.format("TEXT %d,%d,\"%s\",%d,%d,%d,0,", x, y,
						       type,r,width, height)); 
            connection.writeText(new String("\"")); 
            connection.writeText(content); 	
            connection.writeText(new String("\"\r\n")); 
		}

	}

	@Override
	public void printTextLine(int x, int y, Rotation rotation, String text, String font,
				  int density, int size)
	    throws IllegalArgumentException, IOException, InterruptedException {
	    
	    if (text == null) {
		throw new IllegalArgumentException();
	    }
        
	    for (int j = 0; j < copies; j++) {
		if (j > 0) {
		    x += gap + offset;
		}

		    char easellegal = 'A';

		    // The angle is 90 times rotation.getRotation(), and size is written after the letter
		    // M, so a size of 5 becomes "M5".
		    connection.writeText(String.format("QRCODE %d,%d,%s,%d,%s,%d,M%d,", x, y,
						       font, density,easellegal,90 * rotation.getRotation(),size));
            connection.writeText(new String("\"")); 
            connection.writeText(text); 	
            connection.writeText(new String("\"\r\n")); 
	    }

	}

	@Override
	public void printBarCodeWithType(int x, int y, BarCodeType type,
					 Rotation rotation, byte[] content, int width,
					 HRIPosition hriPosition, int narrow, int barHeight)
	    throws IllegalArgumentException, IOException, InterruptedException,
		   BarFunctionNoSupportException {
	    
	    if (content == null) {
		throw new IllegalArgumentException();
	    }
	    
	    // Both values are declared outside the loop but recomputed on every copy, so each copy
	    // gets the same orientation and type name.
	    int orientation = 0;
	    String barType = null;
		
		
	    for (int j = 0; j < copies; j++) {
		if (j > 0) {
		    x += gap + offset;
		}

		if(rotation == Rotation.Rotation0){
			orientation = 0;
		}else if(rotation == Rotation.Rotation90){
			orientation = 90; 
		}else if(rotation == Rotation.Rotation180){
			orientation = 180;
		}else if(rotation == Rotation.Rotation270){
			orientation = 270;
		}

		// Only the nine listed types get a name, and any other type leaves barType null.
		switch(type){
			case UPCA:
				barType = "UPCA";
				break;
			case CodeEAN8:
				barType = "EAN8";
				break;
			case CodeEAN13:
				barType = "EAN13";
				break;
			case ITF25:
				barType = "25C";
				break;
			case Code128:
				barType = "128";
				break;
			case CODABAR:
				barType = "CODA";
				break;
			case Code39:
				barType = "39";
				break;
			case Code93:
				barType = "93";
				break;
			case UPCE:
				barType = "UPCE";
				break;
			default:
				break;
		}

		// unsupported types send no command header
		String barcodeMsg = barType == null ? null : String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,", x, y, barType,	width, hriPosition.getType(), orientation,narrow,barHeight);
				connection.writeText(barcodeMsg);
				connection.writeText(new String("\""));
			// A failure while writing the content bytes is printed and passed on as an
			// IOException, so the closing quote is not sent and no further copy is written.
			try {
				connection.write(content);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new IOException(e1);
			}
				connection.writeText(new String("\"\r\n"));

	    }
	}

	@Override
	public void printQrCode(int x, int y, String text, int version, int eccLevel,
				int scale, boolean highReliability, boolean high,
				int mask)
	    throws IllegalArgumentException, IOException, InterruptedException {
	    throw new IllegalArgumentException("Not Supported");
	}

	@Override
	public void printBarCodeExtended(int x, int y, String type, String content,
					 Rotation rotation, int width, int height,
					 int barHeight, int ratio)
	    throws IllegalArgumentException, IOException, InterruptedException {
	    throw new IllegalArgumentException("No Support");
	}

	@Override
	public void printBitmap(int x, int y, Bitmap bitmap)
	    throws IllegalArgumentException, IOException, InterruptedException {

	    if (bitmap == null) {
		throw new IllegalArgumentException();
	    }

	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    // Rounds the row width up to a whole number of 32-bit words and converts it to bytes: w =
	    // 50 gives (81 / 32) * 32 / 8 = 8 bytes, and w = 32 gives 4.
	    int lineSize = (w + 31) / 32 * 32 / 8;

	    byte[] buf = new byte[lineSize * h];
	    Arrays.fill(buf, (byte)0);
	    
	    BitmapEncoder encoder = new BitmapEncoder();
	    // A negative result from the encoder is reported as an invalid argument before anything is
	    // sent.
	    int r = encoder.bitmapToBits(bitmap, buf);
	    if (r < 0) {
		throw new IllegalArgumentException();
	    }  

	    // set the padding bits past the bitmap width in every row
	    byte[] bytes = {-128, 64, 32, 16, 8, 4, 2, 1};
	    // With w = 50 and lineSize = 8, bits 50 to 63 of each row are the padding that gets set.
	    for (int i=0; i<h; i++) {
		for (int j=w; j < lineSize * 8; j++) {
		    // Entry j & 7 has only the bit for pixel j within its byte set, so ORing it in sets
		    // just that padding bit and leaves the pixels inside the bitmap width alone.
		    buf[i * lineSize + j/8] |= bytes[j & 7];
		}
	    }

	    // exchange rows from the top with rows from the bottom
	    for (int i=0; i<h/2; i++) {
		// tmp holds the lower row while the upper row is copied over it. The result is a vertical
		// flip, so the buffer is sent bottom row first.
		byte[] tmp = new byte[lineSize]; 
		// The row paired with row i is h - i - 1. With h = 4 the pairs are 0 with 3
		// and 1 with 2. With h = 1 the loop does not run.
		System.arraycopy(buf, (h-i-1)*lineSize, tmp, 0, lineSize);
		System.arraycopy(buf, i * lineSize, buf, (h-i-1) * lineSize, lineSize);
		System.arraycopy(tmp, 0, buf, i * lineSize, lineSize);
	    }

	    
        // The same flipped buffer is sent for every copy, and the header gives the width in bytes,
        // the height in rows and a mode of 1.
        for (int j = 0; j < copies; j++) {
		if (j > 0) {
		    x += gap + offset;
		}
		connection.writeText(String.format("BITMAP %d,%d,%d,%d,%d,", x, y, lineSize, h, 1));
			try {
				connection.write(buf);
            } catch (Exception e) {
				// A failed write is printed and passed on as an IOException, so no later copy is
				// written.
                e.printStackTrace();
                throw new IOException(e);
            }
	    }

	}

	@Override
	public void printBarCodeWithText (int x, int y, String type, int width,
					  String nsource, int mode, int barHeight, int base)
	    throws IllegalArgumentException, IOException, InterruptedException {
		throw new IllegalArgumentException("No Support");
	}

	@Override
	public void feedPaper(int p, int z) throws IOException, InterruptedException {
		int width = 0;
		// Total width covers every copy and the gaps between them: copies = 3, p = 200 and gap =
		// 16 give 600 + 32 = 632 dots.
		width = copies * p + (copies - 1) * gap;
		connection.writeText(String.format("SIZE %d dot,%d dot\r\n", width, z));
		// Storing p here makes the later print loops step each copy by one label width plus gap.
		offset = p;	
		}

	@Override
	public void setPosition(int p, int s) throws IOException {
	    // Only stores the values and sends nothing. A copies value of 0 or less makes every print
	    // loop write nothing.
	    copies = p;
	    gap = s;
	}

	@Override
	public void setPrintArea(int count, int p, int addx, int z, int s)
	    throws IOException, InterruptedException {
	    	// span keeps each copy's line the same length: count = 10, addx = 60 and a step of 216
	    	// give 10..60 for the first copy and 226..276 for the second.
	    	int span = addx - count;

	    for (int j = 0; j < copies; j++) {
			if (j > 0) {
			    count += gap + offset;
				addx = count + span;
			}
			connection.writeText(String.format("DIAGONAL %d,%d,%d,%d,%d\r\n", count, p, addx, z, s));
	    }
	}
    }

}
