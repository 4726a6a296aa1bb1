package com.lorrerex.swipe;

import android.content.Context;
import android.os.Handler;

import com.lorrerex.swipe.CardReader.DecodeException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One command to the reader: frames it, sends it over the audio jack, waits for the reply within
 * the timeout unless cancelled, and reports the decoded reply to the handler (what 2, arg1 the
 * event's ordinal, obj the payload).
 */
final class CommandTask implements Runnable {

	enum TaskEvent {
		FAIL_TO_START, ERROR, INTERRUPTED, TIMEOUT, NO_DEVICES_DETECTED, DECODE_KSN_SUCCESS, NO_KSN_DETECTED,
		DECODE_KSN_FAIL, NO_ACK_DETECTED, DECODE_ACK_FAIL, NO_EXCHANGE_DATA_RESPONSE_DETECTED,
		NO_APDU_RESPONSE_DETECTED, NO_ENCRYPTED_DATA_DETECTED, RECORDING_CARD, RECORDING_PIN, INVALID_INPUT_DATA,
		FAIL_TO_START_CARD_SWIPE, INVALID_WORKING_KEYS, WORKING_KEYS_RECEIVE_FAILED, FAIL_TO_ENTER_PIN_ENTRY,
		SET_MASTER_KEY_SUCC, SET_MASTER_KEY_FAIL, CARD_SWIPE_DETECTED, PIN_ENTER_WITHOUT_PIN, DECODE_EPB_SUCCESS,
		DECODE_CARD_SUCCESS, DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED, PIN_ENTRY_CANCEL, EPB_DETECTED,
		DECODE_DEVICE_INFO_SUCCESS, DECODE_BATTERY_VOLTAGE_SUCCESS, DECODE_PIN_SUCCESS, DECODE_CARD_FAIL,
		DECODE_PIN_FAIL, DECODE_EPB_FAIL, DECODE_EXCHANGE_DATA_RESPONSE_SUCC, DECODE_EXCHANGE_DATA_RESPONSE_FAIL,
		DECODE_APDU_RESPONSE_FAIL, DECODE_APDU_RESPONSE_SUCC, BATCH_EXCHANGE_APDU, DECODE_ENCRYPTED_DATA_SUCCESS,
		DECODE_ENCRYPTED_DATA_FAIL
	}

	// Track 1 (format B: number, name, expiry YYMM) and track 2 (number, expiry YYMM) as read off the stripe.
	private static final Pattern TRACK1 = Pattern.compile("%B(\\d{1,19})\\^([^^?]*)\\^(\\d{4})[^?]*\\?");
	private static final Pattern TRACK2 = Pattern.compile(";(\\d{1,19})=(\\d{4})[^?]*\\?");

	private Handler handler;
	private Command.CommandType type;
	private long timeoutMillis;
	private String cmdData;
	private int cmdDataLen;
	private HashMap<String, Object[]> batch;
	private volatile boolean cancelled = false;
	private String result;

	/** cmdSetId names the command set of an exchange-data command; the commands here take none (-1). */
	CommandTask(Handler handler, Context context, Command.CommandType type, double timeoutSeconds, int cmdSetId,
			String cmdData, int cmdDataLen) {
		this.handler = handler;
		this.type = type;
		this.timeoutMillis = (long) (timeoutSeconds * 1000);
		this.cmdData = cmdData;
		this.cmdDataLen = cmdDataLen;
	}

	/** Each entry's first element is an APDU in hex; its response comes back under the same key. */
	CommandTask(Handler handler, Context context, Command.CommandType type, double timeoutSeconds,
			HashMap<String, Object[]> parameters) {
		this(handler, context, type, timeoutSeconds, -1, "", 0);
		batch = parameters;
	}

	@Override
	public void run() {
		try {
			if (type == Command.CommandType.BATCH_EXCHANGE_APDU) {
				HashMap<String, String> responses = new HashMap<String, String>();
				for (Map.Entry<String, Object[]> entry : batch.entrySet()) {
					byte[] reply = exchange(HexUtils.hexToBytes((String) entry.getValue()[0]));
					if (reply == null) {
						return;
					}
					responses.put(entry.getKey(), HexUtils.bytesToHex(reply));
				}
				post(TaskEvent.BATCH_EXCHANGE_APDU, responses);
				return;
			}
			byte[] reply = exchange(Arrays.copyOf(HexUtils.hexToBytes(cmdData), cmdDataLen));
			if (reply == null) {
				return;
			}
			result = HexUtils.bytesToHex(reply);
			switch (type) {
			case ENABLE_SWIPE_WITH_RANDOM_NUMBER:
				post(TaskEvent.CARD_SWIPE_DETECTED, null);
				try {
					post(TaskEvent.DECODE_CARD_SUCCESS, decodeCard(reply));
				} catch (DecodeException e) {
					post(TaskEvent.DECODE_CARD_FAIL, e);
				}
				break;
			case EXCHANGE_APDU:
				post(TaskEvent.DECODE_APDU_RESPONSE_SUCC, result);
				break;
			case GET_KSN_BY_COMMAND:
				post(TaskEvent.DECODE_KSN_SUCCESS, result);
				break;
			case GET_DEVICE_INFO:
				post(TaskEvent.DECODE_DEVICE_INFO_SUCCESS, result);
				break;
			default:
				post(TaskEvent.DECODE_BATTERY_VOLTAGE_SUCCESS, result);
				break;
			}
		} catch (IllegalArgumentException e) {
			post(TaskEvent.INVALID_INPUT_DATA, null);
		}
	}

	/** Runs the command on the calling thread; the getters then hold its result. */
	void execute() {
		run();
	}

	void cancel() {
		cancelled = true;
	}

	String getKsn() {
		return result;
	}

	String getDeviceInfo() {
		return result;
	}

	String getBatteryVoltage() {
		return result;
	}

	/**
	 * Sends one frame and waits for the reply; returns its data, or null once the timeout, cancel
	 * or a broken reply frame has been reported.
	 */
	private byte[] exchange(byte[] data) {
		AudioJackReader.send(Command.frame(type, data));
		if (type == Command.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER) {
			post(TaskEvent.RECORDING_CARD, null);
		}
		long deadline = System.currentTimeMillis() + timeoutMillis;
		byte[] reply;
		while ((reply = AudioJackReader.receive()) == null) {
			if (cancelled) {
				post(TaskEvent.INTERRUPTED, null);
				return null;
			}
			if (System.currentTimeMillis() >= deadline) {
				post(TaskEvent.TIMEOUT, null);
				return null;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				cancelled = true;
			}
		}
		byte[] replyData = Command.unframe(reply);
		if (replyData == null) {
			post(TaskEvent.ERROR, "Broken reply frame");
		}
		return replyData;
	}

	/** The swipe reply holds the amount echoed, then the card's tracks in ASCII. */
	private HashMap<String, String> decodeCard(byte[] reply) throws DecodeException {
		String tracks = new String(reply, cmdDataLen, reply.length - cmdDataLen, Charset.forName("US-ASCII"));
		Matcher track2 = TRACK2.matcher(tracks);
		if (!track2.find()) {
			throw new DecodeException("No track 2 on the card");
		}
		HashMap<String, String> card = new HashMap<String, String>();
		card.put("amount", HexUtils.bytesToHex(Arrays.copyOf(reply, cmdDataLen)));
		card.put("track2", track2.group());
		card.put("cardNumber", track2.group(1));
		card.put("expiryDate", track2.group(2));
		Matcher track1 = TRACK1.matcher(tracks);
		if (track1.find()) {
			card.put("track1", track1.group());
			card.put("cardholderName", track1.group(2).trim());
		}
		return card;
	}

	private void post(TaskEvent event, Object payload) {
		handler.obtainMessage(2, event.ordinal(), 0, payload).sendToTarget();
	}
}
