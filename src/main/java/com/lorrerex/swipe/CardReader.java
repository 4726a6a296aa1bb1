package com.lorrerex.swipe;

import android.content.Context;

import java.util.HashMap;

/**
 * The card reader on the audio jack. Every call is handed on to the reader; results come back
 * through the listener on the main thread.
 */
public class CardReader {

	public interface ReaderListener {
		void onWaitingForDevice();
		void onNoDeviceDetected();
		void onDevicePlugged();
		void onDeviceUnplugged();
		void onWaitingForCardSwipe();
		void onCardSwipeDetected();
		void onWaitingForPinEntry();
		void onPinEntryDetected(PinKey key);
		void onEPBDetected();
		void onDecodeCompleted(HashMap decodeData);
		void onDecodeError(DecodeException exception);
		void onGetKsnCompleted(String ksn);
		void onSetMasterKeyCompleted(boolean success);
		void onExchangeDataReceived(byte[] data);
		void onReturnPinPadMappingFromViPOS(String mapping);
		void onReturnEPBFromViPOS(String epb);
		void onApduResponseReceived(String response);
		void onBatchApduResponseReceived(HashMap responses);
		void onEncryptDataCompleted(String ksn, String encWorkingKey, String encData);
		void onError(int errorCode, String message);
		void onInterrupted();
		void onTimeout();
	}

	public static class DecodeException extends Exception {
		public DecodeException(String message) {
			super(message);
		}
	}

	public enum PinKey {
		KEY_UNKNOWN, KEY_PIN, KEY_BACK, KEY_CANCEL, KEY_ENTER, KEY_CLEAR, KEY_ENTER_WITHOUT_PIN
	}

	public enum ReaderState {
		STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING
	}

	private SwipeReader reader;

	public CardReader(Context context, ReaderListener listener) {
		reader = new SwipeReader(context, listener);
	}

	public void stop() {
		reader.stop();
	}

	/** amount: hex digits, two a byte; the reader echoes it in the decoded card's "amount". */
	public void enableSwipe(String amount) {
		reader.enableSwipe(amount);
	}

	/** apdu: the command APDU in hex; the response comes to onApduResponseReceived. */
	public void exchangeApdu(String apdu) {
		reader.exchangeApdu(apdu);
	}

	/** Each entry's first element is an APDU in hex; the responses come back under the same keys. */
	public void exchangeBatchApdu(HashMap<String, Object[]> parameters) {
		reader.exchangeBatchApdu(parameters);
	}

	/** While active, plugging and unplugging the reader are reported to the listener. */
	public void setActive(boolean active) {
		reader.setActive(active);
	}

	public ReaderState getState() {
		return reader.getState();
	}

	public boolean isHeadsetPresent() {
		return reader.isHeadsetPresent();
	}

	public void release() {
		reader.release();
	}
}
