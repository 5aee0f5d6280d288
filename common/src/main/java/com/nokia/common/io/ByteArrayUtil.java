/*
 * Converts between big-endian byte arrays and Java int and long values, relying on ByteBuffer's
 * default byte order.
 */
package com.nokia.common.io;

import java.nio.ByteBuffer;

public class ByteArrayUtil {

    /**
     * Reads up to four bytes at offSet; fewer remaining bytes are right-aligned, so {0x01,0x02}
     * gives 0x0102 = 258.
     */
    public static int parseInteger(byte[] source,int offSet){
        byte[] result = new byte[4];
        int lengthLeft = source.length - offSet;
        if (lengthLeft>=4){
            System.arraycopy(source, offSet, result, 0, 4);
        }
        else {
            System.arraycopy(source, offSet, result, 4 - lengthLeft, lengthLeft);
        }
        return ByteBuffer.wrap(result).getInt();
    }

    /**
     * Puts the four bytes in the low half of a long, so FF FF FF FF yields 4294967295 rather than
     * -1.
     */
    public static long parseUnsignedInteger(byte[] source,int offSet){
        byte[] result = new byte[8];
        int lengthLeft = source.length - offSet;
        if (lengthLeft>=4){
            System.arraycopy(source, offSet, result, 4, 4);
        }
        else {
            System.arraycopy(source, offSet, result, 8 - lengthLeft, lengthLeft);
        }
        return ByteBuffer.wrap(result).getLong();
    }

    public static byte[] toByteArray(int value){
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(value);
        return byteBuffer.array();
    }

    public static byte[] toByteArray(long value){
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.putLong(value);
        return byteBuffer.array();
    }

}
