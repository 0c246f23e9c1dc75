/*
 * Mutable static settings shared by the reader and writer: the charset for packet text and the
 * begin and end bytes that frame each packet, which default to 0 and 10.
 */
package jd.jszt.jimcore.core.tcp.core;

/**
 * 本地连接以及读写进行数据传输时，需要的数据的一些配置
 * 1、数据的编码格式
 * 2、数据分包的过程中，包的开始以及包的结束字段标志
 */

public final class PacketTransferConfiguration {
    // 数据传输的二进制编码方式
    public static String sCharset = "utf-8";
    // 数据传输包起始符
    public static byte sPacketBegin;
    // 数据传输包结束符
    public static byte sPacketEnd = 10;

    public static void setsCharset(String sCharset) {
        PacketTransferConfiguration.sCharset = sCharset;
    }

    public static void setsPacketBegin(byte sPacketBegin) {
        PacketTransferConfiguration.sPacketBegin = sPacketBegin;
    }

    public static void setsPacketEnd(byte sPacketEnd) {
        PacketTransferConfiguration.sPacketEnd = sPacketEnd;
    }
}
