/*
 * Tests CardReader's callbacks and states under Robolectric against AudioJackReader, whose static
 * settings choose whether a headset is plugged in, which card it reports and whether it answers at
 * all. A dynamic proxy implements ReaderListener and records each callback's name and arguments.
 * await drives the main looper until a named callback arrives. Each test triggers one operation,
 * then checks which callbacks came, their arguments and the reader's state; the last test calls
 * SwipeReader's response handler directly.
 */
package com.lorrerex.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

	/**
	 * This is the command hex string for the single, batch and timeout tests; from an answering
	 * reader the tests expect "9000" for it.
	 */
	private static final String SELECT_PSE = "00A404000E315041592E5359532E4444463031";

	/**
	 * A repeated callback replaces its earlier arguments, so only the latest call's arguments are
	 * kept. Insertion order keeps await's failure message in order of first arrival.
	 */
	private final Map<String, Object[]> calls = new LinkedHashMap<String, Object[]>();
	private Context context;
	private CardReader reader;
	private CardReader.ReaderListener listener;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// These settings are static and some tests change them, silent in silentReaderTimesOut and
		// the card in stopDuringSwipeEndsIdle, so each test starts from them again.
		AudioJackReader.silent = false;
		AudioJackReader.setCard("4000123456789010", "DOE/JANE", "2812");
		listener = (CardReader.ReaderListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {CardReader.ReaderListener.class}, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every listener method records its call and returns null.
						calls.put(method.getName(), args);
						return null;
					}
				});
		reader = new CardReader(context, listener);
	}

	/** Runs the main looper until the callback has come, and returns its arguments. */
	private Object[] await(String callback) throws InterruptedException {
		// The wait is up to 250 rounds of idling plus a 20 ms sleep, about five seconds, before
		// the test fails with the callbacks seen so far.
		for (int i = 0; i < 250; i++) {
			// Callbacks posted to the main looper run only when it is idled, so each round idles
			// before checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (calls.containsKey(callback)) {
				return calls.get(callback);
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + callback + ", only " + calls.keySet());
	}

	@Test
	public void swipeDecodesTheCardAndEchoesTheAmount() throws Exception {
		AudioJackReader.plugIn(context);
		// The 12-digit amount is expected back unchanged in the decoded card map.
		reader.enableSwipe("000000001250");
		HashMap card = (HashMap) await("onDecodeCompleted")[0];
		assertEquals("4000123456789010", card.get("cardNumber"));
		assertEquals("2812", card.get("expiryDate"));
		assertEquals("DOE/JANE", card.get("cardholderName"));
		// The expected track2 is ";" + card number + "=" + expiry + "?", built from the card set
		// in setUp.
		assertEquals(";4000123456789010=2812?", card.get("track2"));
		assertEquals("000000001250", card.get("amount"));
		assertTrue(calls.containsKey("onWaitingForCardSwipe") && calls.containsKey("onCardSwipeDetected"));
		assertEquals(CardReader.ReaderState.STATE_IDLE, reader.getState());
	}

	@Test
	public void withoutHeadsetNoDeviceIsDetected() throws Exception {
		// Without plugIn the reader must report no device, and it must never start waiting for a
		// swipe.
		reader.enableSwipe("0100");
		await("onNoDeviceDetected");
		assertEquals(CardReader.ReaderState.STATE_IDLE, reader.getState());
		assertFalse(calls.containsKey("onWaitingForCardSwipe"));
	}

	@Test
	public void silentReaderTimesOut() throws Exception {
		AudioJackReader.plugIn(context);
		AudioJackReader.silent = true;
		reader.exchangeApdu(SELECT_PSE);
		// This is checked before await idles the looper, so recording must already be under way
		// when exchangeApdu returns.
		assertEquals(CardReader.ReaderState.STATE_RECORDING, reader.getState());
		await("onTimeout");
		assertEquals(CardReader.ReaderState.STATE_IDLE, reader.getState());
	}

	@Test
	public void stopDuringSwipeEndsIdle() throws Exception {
		AudioJackReader.plugIn(context);
		// With no card set, the swipe keeps waiting until it is stopped.
		AudioJackReader.setCard(null, null, null);
		reader.enableSwipe("0100");
		await("onWaitingForCardSwipe");
		// The state must be idle as soon as stop returns, while onInterrupted still arrives later
		// through the looper.
		reader.stop();
		assertEquals(CardReader.ReaderState.STATE_IDLE, reader.getState());
		await("onInterrupted");
		assertFalse(calls.containsKey("onDecodeCompleted"));
	}

	@Test
	public void apduExchangesReturnTheCardsResponses() throws Exception {
		AudioJackReader.plugIn(context);
		reader.exchangeApdu(SELECT_PSE);
		assertEquals("9000", await("onApduResponseReceived")[0]);
		HashMap<String, Object[]> batch = new HashMap<String, Object[]>();
		batch.put("select", new Object[] {SELECT_PSE});
		batch.put("other", new Object[] {"00A4040002A000"});
		batch.put("read", new Object[] {"00B2010C00"});
		// Each command's response must come back under the same key it was sent with.
		reader.exchangeBatchApdu(batch);
		HashMap responses = (HashMap) await("onBatchApduResponseReceived")[0];
		assertEquals("9000", responses.get("select"));
		assertEquals("6A82", responses.get("other"));
		assertEquals("6D00", responses.get("read"));
	}

	@Test
	public void nonHexInputIsRejected() throws Exception {
		AudioJackReader.plugIn(context);
		reader.exchangeApdu("00ZZ");
		// Input with non-hex characters must end in error code -6, and the reader must return to
		// idle.
		assertEquals(-6, await("onError")[0]);
		assertEquals(CardReader.ReaderState.STATE_IDLE, reader.getState());
	}

	@Test
	public void viposDataShorterThanItsFlagNeedsIsAnError() throws Exception {
		SwipeReader swipe = new SwipeReader(context, listener);
		HashMap<String, Object> response = new HashMap<String, Object>();
		response.put("cmdSetID", 1);
		response.put("data", "0101");
		swipe.handleExchangeDataResponse(response);
		// The error is removed so that the later assertFalse checks only the second response.
		assertEquals(-10, calls.remove("onError")[0]);
		// Here the first four characters are followed by 16 hex characters, and exactly those 16
		// are expected back.
		response.put("data", "0201" + "0123456789ABCDEF");
		swipe.handleExchangeDataResponse(response);
		assertEquals("0123456789ABCDEF", calls.get("onReturnEPBFromViPOS")[0]);
		assertFalse(calls.containsKey("onError"));
	}
}
