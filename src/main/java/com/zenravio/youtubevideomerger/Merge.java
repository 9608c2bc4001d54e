package com.zenravio.youtubevideomerger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Joins two FLV video files into one, so the second plays on where the first ends.</p>
 */
public class Merge {

	private static final int SCRIPT_DATA = 18;

	// AMF0 string type, 2-byte length, name
	private static final byte[] ON_META_DATA = {2, 0, 10, 'o', 'n', 'M', 'e', 't', 'a', 'D', 'a', 't', 'a'};

	/**
	 * <p>Writes an FLV file holding the tags of input1, then those of input2 without its script
	 * data, with input2's timestamps moved past the end of input1. Where both inputs give an
	 * onMetaData duration, the merged one is their sum.</p>
	 * 
	 * @throws IOException
	 *             If an input is not a whole FLV file, the inputs differ in width or height, or
	 *             the output cannot be written
	 */
	public static void concatenate(String input1, String input2, String output) throws IOException {
		List<byte[]> tags1 = new ArrayList<byte[]>();
		List<byte[]> tags2 = new ArrayList<byte[]>();
		int flags = readTags(input1, tags1) | readTags(input2, tags2);
		byte[] metaData1 = findMetaData(tags1);
		byte[] metaData2 = findMetaData(tags2);
		if (differ(metaData1, metaData2, "width") || differ(metaData1, metaData2, "height")) {
			throw new IOException("The files differ in width or height");
		}

		// Input 2 starts where input 1 ends: at its duration, else at its last tag.
		int duration1 = indexOfNumber(metaData1, "duration");
		int duration2 = indexOfNumber(metaData2, "duration");
		long shift = 0;
		if (duration1 >= 0) {
			shift = Math.round(ByteBuffer.wrap(metaData1).getDouble(duration1) * 1000);
		} else if (!tags1.isEmpty()) {
			shift = timestamp(tags1.get(tags1.size() - 1));
		}
		if (duration1 >= 0 && duration2 >= 0) {
			ByteBuffer.wrap(metaData1).putDouble(duration1,
					ByteBuffer.wrap(metaData1).getDouble(duration1) + ByteBuffer.wrap(metaData2).getDouble(duration2));
		}

		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
		try {
			out.write(new byte[] {'F', 'L', 'V', 1, (byte) flags, 0, 0, 0, 9, 0, 0, 0, 0});
			for (byte[] tag : tags1) {
				writeTag(out, tag);
			}
			for (byte[] tag : tags2) {
				if (tag[0] != SCRIPT_DATA) {
					long time = timestamp(tag) + shift;
					tag[4] = (byte) (time >> 16);
					tag[5] = (byte) (time >> 8);
					tag[6] = (byte) time;
					tag[7] = (byte) (time >> 24);
					writeTag(out, tag);
				}
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Reads each tag of an FLV file, its 11-byte header and its data, into tags.
	 * 
	 * @return The header's audio and video flags
	 */
	private static int readTags(String path, List<byte[]> tags) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		try {
			byte[] header = new byte[9];
			in.readFully(header);
			if (header[0] != 'F' || header[1] != 'L' || header[2] != 'V') {
				throw new IOException("Not an FLV file: " + path);
			}
			// Skips to the data offset, then past PreviousTagSize0.
			in.readFully(new byte[ByteBuffer.wrap(header).getInt(5) - 9 + 4]);
			int type;
			while ((type = in.read()) != -1) {
				byte[] tagHeader = new byte[11];
				tagHeader[0] = (byte) type;
				in.readFully(tagHeader, 1, 10);
				byte[] tag = new byte[11 + (ByteBuffer.wrap(tagHeader).getInt(0) & 0xffffff)];
				System.arraycopy(tagHeader, 0, tag, 0, 11);
				in.readFully(tag, 11, tag.length - 11);
				in.readInt();
				tags.add(tag);
			}
			return header[4];
		} finally {
			in.close();
		}
	}

	private static void writeTag(DataOutputStream out, byte[] tag) throws IOException {
		out.write(tag);
		out.writeInt(tag.length);
	}

	private static long timestamp(byte[] tag) {
		return ((tag[7] & 0xffL) << 24) | ((tag[4] & 0xff) << 16) | ((tag[5] & 0xff) << 8) | (tag[6] & 0xff);
	}

	/**
	 * @return The script data tag that starts with the AMF0 string onMetaData, or null
	 */
	private static byte[] findMetaData(List<byte[]> tags) {
		for (byte[] tag : tags) {
			if (tag[0] == SCRIPT_DATA && Arrays.equals(Arrays.copyOfRange(tag, 11, 24), ON_META_DATA)) {
				return tag;
			}
		}
		return null;
	}

	private static boolean differ(byte[] metaData1, byte[] metaData2, String name) {
		int index1 = indexOfNumber(metaData1, name);
		int index2 = indexOfNumber(metaData2, name);
		return index1 >= 0 && index2 >= 0
				&& ByteBuffer.wrap(metaData1).getDouble(index1) != ByteBuffer.wrap(metaData2).getDouble(index2);
	}

	/**
	 * Looks for the AMF0 property name, its 2-byte length and UTF-8 bytes, followed by the number
	 * type byte 0.
	 * 
	 * @return Where the property's 8-byte value starts in metaData, or -1
	 */
	private static int indexOfNumber(byte[] metaData, String name) {
		byte[] utf8 = name.getBytes(StandardCharsets.UTF_8);
		byte[] key = ByteBuffer.allocate(2 + utf8.length + 1).putShort((short) utf8.length).put(utf8).array();
		for (int i = 11; metaData != null && i + key.length + 8 <= metaData.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(metaData, i, i + key.length), key)) {
				return i + key.length;
			}
		}
		return -1;
	}
}
