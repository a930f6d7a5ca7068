/*
 * Parses BER-TLV data written as a hex string into a map keyed by tag, and digs a card number out
 * of a nested template. parseTlv walks the string one record at a time. parseTagName and
 * parseLength each advance a shared character offset, and each value is stored still as hex.
 * extractPan works through three levels: the outer template's E1 value is parsed again to reach
 * tag 86, and that value is parsed once more to read tag 5A and keep only its digits. Any failure
 * along that chain is printed and returns null.
 */
package com.unionpay.tsm.utils;

import java.util.HashMap;
import java.util.Map;

public class TlvParser
{
    /**
     * Offsets count hex characters, two per byte; the returned TlvLength carries the length in
     * bytes and the offset of the first value character.
     */
    private static TlvLength parseLength(String data, int offset)
    {
        int binValue = Integer.parseInt(data.substring(offset, offset + 2), 16);
        int highBit = binValue >>> 7 & 1;
        // Short form: a first byte below 0x80, such as "0A", is itself the length, here 10 bytes.
        if (highBit == 0)
        {
            return new TlvLength(Integer.parseInt(data.substring(offset, offset + 2), 16), offset + 2);
        } else
        {
            // 长格式：低7位为后续长度字节数
            int n = offset + 2 + ((binValue & 0x7F) << 1);
            String lenStr = data.substring(offset + 2, n);
            return new TlvLength(Integer.parseInt(lenStr, 16), n);
        }
    }

    /**
     * Input must be whole records in even-length hex. The loop only stops when the offset lands
     * exactly on the end, and a truncated record throws from substring or parseInt. An empty
     * string gives an empty map.
     */
    public static Map<String, TlvEntry> parseTlv(String tlvStr)
    {
        Map<String, TlvEntry> data = new HashMap<>();

        int offset = 0;

        while (true)
        {
            if (offset != tlvStr.length())
            {
                String tagName = parseTagName(tlvStr, offset);
                offset += tagName.length();

                TlvLength tlvLength = parseLength(tlvStr, offset);
                int length = tlvLength.getLength();
                offset = tlvLength.getOffset();

                // The length is in bytes, so the value spans twice as many hex characters.
                String value = tlvStr.substring(offset, offset + (length << 1));
                offset += value.length();

                // A repeated tag overwrites the earlier entry, so the last one is kept.
                data.put(tagName, new TlvEntry(tagName, length, value));
            } else
            {
                break;
            }
        }

        return data;
    }

    public static String extractPan(String template)
    {
        try
        {
            String panStr = extractPanFromTemplate(template);
            return extractCardNumber(panStr);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static String parseTagName(String data, int offset)
    {
        String tag;
        int nBinData = Integer.parseInt(data.substring(offset, offset + 2), 16);
        // When the low five bits of the first byte are all set, the tag takes one more byte:
        // "9F36" stays four characters, while "5A" (0x5A & 0x1F = 0x1A) stays two. Tags longer
        // than two bytes are not read.
        if ((nBinData & 0x1F) == 0x1F)
        {
            tag = data.substring(offset, offset + 4);
        } else
        {
            tag = data.substring(offset, offset + 2);
        }
        return tag;
    }

    public static String extractCardNumber(String panStr)
    {
        try
        {
            // A null or malformed input throws inside parseTlv, and a missing 5A entry throws on
            // getValue; the catch turns both into null.
            Map<String, TlvEntry> panTlvData = parseTlv(panStr);

            return UPTsmUtils.extractNum(panTlvData.get("5A").getValue());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static String extractPanFromTemplate(String panTemplate)
    {
        try
        {
            Map<String, TlvParser.TlvEntry> panTlvData = parseTlv(panTemplate);
            // The E1 value is itself TLV, so it is parsed again; a missing E1 or 86 entry throws
            // and ends in null.
            Map<String, TlvParser.TlvEntry> panTlvData2 = parseTlv(panTlvData.get("E1").getValue());

            return panTlvData2.get("86").getValue();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static class TlvEntry
    {
        /**
         * Byte count taken from the length field; value holds twice that many hex characters.
         */
        private int length;
        private String tag;
        private String value;

        TlvEntry(String tag, int length, String value)
        {
            this.length = length;
            this.tag = tag;
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            return "tag=[" + this.tag + "],length=[" + this.length + "],value=[" + this.value + "]";
        }
    }
    static class TlvLength
    {
        public TlvLength(int length, int offset)
        {
            this.length = length;
            this.offset = offset;
        }

        private int length;
        private int offset;

        public int getOffset()
        {
            return offset;
        }

        public int getLength()
        {
            return length;
        }
    }
}
