package com.lorrerex.swipe;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

/**
 * Stand-in for the card reader device on the audio jack, and for the audio channel to it.
 * CommandTask sends its command frames here and polls for the reply frame. The reader answers a
 * swipe (with the amount) once a card is on it, and APDUs from its stand-in card; it ignores
 * broken frames. Plug it in with plugIn, put a card on it with setCard, make it silent (it then
 * never answers, so commands time out) with silent.
 */
public final class AudioJackReader {

	/** A silent reader never answers. */
	public static volatile boolean silent = false;

	// the payment system directory name, the one application the stand-in card selects
	private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();

	private static String tracks;
	private static byte[] pending;

	private AudioJackReader() {
	}

	/** Plugs the reader in: the sticky headset broadcast, with the microphone line the reader needs. */
	public static void plugIn(Context context) {
		context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
	}

	/** The card the next swipe reads (track 1 and track 2), or none while number is null; expiry is YYMM. */
	public static synchronized void setCard(String number, String holderName, String expiry) {
		tracks = number == null ? null
				: "%B" + number + "^" + holderName + "^" + expiry + "?;" + number + "=" + expiry + "?";
	}

	static synchronized void send(byte[] frame) {
		pending = frame;
	}

	/** The reply frame to the pending command, or null while there is none yet. */
	static synchronized byte[] receive() {
		byte[] data = pending == null || silent ? null : Command.unframe(pending);
		if (data == null) {
			return null;
		}
		Command.CommandType type = Command.CommandType.values()[pending[1]];
		byte[] reply;
		switch (type) {
		case ENABLE_SWIPE_WITH_RANDOM_NUMBER:
			if (tracks == null) {
				// still waiting for a card
				return null;
			}
			byte[] stripe = tracks.getBytes();
			reply = Arrays.copyOf(data, data.length + stripe.length);
			System.arraycopy(stripe, 0, reply, data.length, stripe.length);
			break;
		case EXCHANGE_APDU:
		case BATCH_EXCHANGE_APDU:
			reply = answerApdu(data);
			break;
		default:
			return null;
		}
		pending = null;
		return Command.frame(type, reply);
	}

	/** The stand-in card: SELECT by name finds only the payment system directory; no other instruction is known. */
	private static byte[] answerApdu(byte[] apdu) {
		if (apdu.length < 4 || (apdu.length > 4 && apdu.length < 5 + (apdu[4] & 0xFF))) {
			return new byte[] {0x67, 0x00};
		}
		if (apdu[1] != (byte) 0xA4) {
			return new byte[] {0x6D, 0x00};
		}
		if (apdu.length > 4 && Arrays.equals(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)), PSE)) {
			return new byte[] {(byte) 0x90, 0x00};
		}
		return new byte[] {0x6A, (byte) 0x82};
	}
}
