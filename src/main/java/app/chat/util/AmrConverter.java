package app.chat.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes an AMR voice file to 16-bit mono PCM with the platform decoder, on its own thread; an
 * output path ending in ".wav" gets a WAV header at the given sample rate.
 */
public final class AmrConverter {

    public interface ConvertCallback {
        void onSuccess(String outputPcmOrWavFile);

        void onError(String errorMessage);
    }

    private AmrConverter() {
    }

    public static void convert(final String inputPath, final String outputPath, final int sampleRate, final ConvertCallback callback) {
        new Thread(() -> {
            try {
                byte[] pcm = decode(inputPath);
                try (FileOutputStream out = new FileOutputStream(outputPath)) {
                    if (outputPath.endsWith(".wav")) {
                        out.write(wavHeader(pcm.length, sampleRate));
                    }
                    out.write(pcm);
                }
                callback.onSuccess(outputPath);
            } catch (Throwable t) {
                callback.onError(String.valueOf(t.getMessage()));
            }
        }, "AmrConverter").start();
    }

    private static byte[] decode(String inputPath) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        boolean started = false;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            extractor.setDataSource(inputPath);
            MediaFormat format = extractor.getTrackFormat(0);
            extractor.selectTrack(0);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            started = true;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            if (codec != null) {
                if (started) {
                    codec.stop();
                }
                codec.release();
            }
            extractor.release();
        }
        return pcm.toByteArray();
    }

    private static byte[] wavHeader(int dataLength, int sampleRate) {
        ByteBuffer b = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
