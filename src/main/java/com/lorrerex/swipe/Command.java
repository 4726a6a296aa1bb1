package com.lorrerex.swipe;

import java.util.Arrays;

/**
 * Commands for the reader and the frame that carries them both ways: start byte 0x02, command
 * code (the type's ordinal), two length bytes (high first), data, and the XOR of code, length
 * and data.
 */
final class Command {

	enum CommandType {
		ENABLE_SWIPE_WITH_RANDOM_NUMBER, EXCHANGE_APDU, BATCH_EXCHANGE_APDU, GET_KSN_BY_COMMAND, GET_DEVICE_INFO, GET_BATTERY_VOLTAGE
	}

	private static final byte START = 0x02;

	static byte[] frame(CommandType type, byte[] data) {
		byte[] frame = new byte[data.length + 5];
		frame[0] = START;
		frame[1] = (byte) type.ordinal();
		frame[2] = (byte) (data.length >> 8);
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		frame[frame.length - 1] = checksum(frame);
		return frame;
	}

	/** The frame's data, or null if the frame is cut short, overlong or its checksum fails. */
	static byte[] unframe(byte[] frame) {
		if (frame.length < 5 || frame[0] != START
				|| ((frame[2] & 0xFF) << 8 | (frame[3] & 0xFF)) != frame.length - 5
				|| frame[frame.length - 1] != checksum(frame)) {
			return null;
		}
		return Arrays.copyOfRange(frame, 4, frame.length - 1);
	}

	private static byte checksum(byte[] frame) {
		byte sum = 0;
		for (int i = 1; i < frame.length - 1; i++) {
			sum ^= frame[i];
		}
		return sum;
	}
}
