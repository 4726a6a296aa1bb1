/*
 * Drives a card reader attached through the headset jack. Entry points start a command, and a
 * CommandTask performs it, either on a worker thread or, for a few command types, on the calling
 * thread. Task events come back as messages on a main-looper handler, which turns them into
 * ReaderListener callbacks. One ReaderState field is shared by all these paths: a command starts
 * only from STATE_IDLE, passes through STATE_WAITING_FOR_DEVICE and STATE_RECORDING, and returns
 * to idle on a terminal event or on stopTask. A broadcast receiver tracks headset plug and
 * noisy-audio broadcasts, and many callbacks are found and called by reflection, with any failure
 * reported as error -1.
 */
package com.lorrerex.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrerex.swipe.CardReader.DecodeException;
import com.lorrerex.swipe.CardReader.PinKey;
import com.lorrerex.swipe.CardReader.ReaderState;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

final class SwipeReader {

	private static int MODE_UNSET = 0;
	
	static int MODE_PLAIN = 1;
	static int MODE_SECURE = 2;
	static int MODE_LEGACY = 3;
	static int MODE_FAST = 4;
	
	/**
	 * One past MODE_FAST, so 5.
	 */
	private static int MODE_EXTENDED = MODE_FAST + 1;

	/**
	 * Read only through isMode; it holds MODE_UNSET when the class is initialized.
	 */
	private static int mode = MODE_UNSET;
	/**
	 * Evaluated once at class initialization, after mode is set to MODE_UNSET. Neither branch
	 * matches, so the value is 17 seconds, which startCommand uses for
	 * ENABLE_SWIPE_WITH_RANDOM_NUMBER.
	 */
	private static final double swipeTimeoutSeconds = isMode(MODE_FAST) ? 30 : (isMode(MODE_LEGACY) ? 15 : 17);

	
	/**
	 * Runs on the main looper, so every task event and posted runnable reaches the listener on the
	 * main thread. It holds the reader only weakly, so a pending message does not keep the reader
	 * reachable.
	 */
	static final class MessageHandler extends Handler {
        private WeakReference<SwipeReader> ownerRef;

        MessageHandler(SwipeReader owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<SwipeReader>(owner);
        }

		@Override
		public final void handleMessage(Message msg) {
			SwipeReader owner = ownerRef.get();
			// Only what == 2 carries a task event, with arg1 as the ordinal of a
			// CommandTask.TaskEvent; other what values go straight to the base handler.
			if (msg.what == 2) {
				// Events that arrive before any task has been dispatched are dropped.
				if (owner.currentTask == null) {
					return;
				}
				
				CommandTask.TaskEvent event = CommandTask.TaskEvent.values()[msg.arg1];
				switch (event) {
				case FAIL_TO_START:
					// Terminal events set the state back to idle before notifying, so a listener
					// may start the next command from inside its callback, since startCommand
					// requires STATE_IDLE.
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-2, (String) msg.obj);
					}
					break;
				case ERROR:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-1, (String) msg.obj);
					}
					break;
				case INTERRUPTED:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onInterrupted();
					}
					break;
				case TIMEOUT:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onTimeout();
					}
					break;
				case NO_DEVICES_DETECTED:
					// setIdle both resets the state and posts onNoDeviceDetected.
					owner.setIdle();
					break;
				case DECODE_KSN_SUCCESS:
					owner.state = ReaderState.STATE_IDLE;

					// When ksnCommandEnabled is set, dispatchTask returns the KSN synchronously,
					// so the callback is skipped here.
					if (!owner.ksnCommandEnabled) {
						owner.invokeCallback("onGetKsnCompleted", (String)msg.obj, new Class[]{String.class});
					}
					break;
				case NO_KSN_DETECTED:
				case DECODE_KSN_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-3, "");
					}
					break;
				case NO_ACK_DETECTED:
				case DECODE_ACK_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-9, "");
					}
					break;
				// Code -10 is shared by exchange-data and APDU failures, including the decode
				// failures handled further down.
				case NO_EXCHANGE_DATA_RESPONSE_DETECTED:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-10, "");
					}
					break;
				case NO_APDU_RESPONSE_DETECTED:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-10, "");
					}
					break;
				case NO_ENCRYPTED_DATA_DETECTED:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-11, "");
					}
					break;
				// Progress events leave the state at STATE_RECORDING because the task is still
				// running.
				case RECORDING_CARD:
					owner.notifyCallback("onWaitingForCardSwipe");
					break;
				case RECORDING_PIN:
					// prompt for PIN entry only when msg.arg2 is 1
					if (msg.arg2 == 1) {
						owner.notifyCallback("onWaitingForPinEntry");
					}
					break;
				case INVALID_INPUT_DATA:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-6, "");
					}
					break;
				case FAIL_TO_START_CARD_SWIPE:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-7, "");
					}
					break;
				// Uses the same code as INVALID_INPUT_DATA but adds a message.
				case INVALID_WORKING_KEYS:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-6, "Invalid working key pair(s).");
					}
					break;
				case WORKING_KEYS_RECEIVE_FAILED:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-7, "");
					}
					break;
				case FAIL_TO_ENTER_PIN_ENTRY:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-8, "");
					}
					break;
				case SET_MASTER_KEY_SUCC:
					owner.state = ReaderState.STATE_IDLE;
					owner.invokeCallback("onSetMasterKeyCompleted", true, new Class[]{boolean.class});
					break;
				case SET_MASTER_KEY_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					owner.invokeCallback("onSetMasterKeyCompleted", false, new Class[]{boolean.class});
					break;
				case CARD_SWIPE_DETECTED:
					owner.notifyCallback("onCardSwipeDetected");
					break;
				case PIN_ENTER_WITHOUT_PIN:
				case DECODE_EPB_SUCCESS:
				case DECODE_CARD_SUCCESS:
				case DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED:
					owner.state = ReaderState.STATE_IDLE;
					// All four outcomes deliver the decoded field map through onDecodeCompleted.
					// The reflective lookup needs the exact declared parameter type,
					// HashMap.class.
					owner.invokeCallback("onDecodeCompleted", (HashMap<String, String>)msg.obj, new Class[]{HashMap.class});
					break;
				// Cancellation ends the command with no listener callback.
				case PIN_ENTRY_CANCEL:
					owner.state = ReaderState.STATE_IDLE;
					break;
				case EPB_DETECTED:
					owner.notifyCallback("onEPBDetected");
					break;
				
				// Their values are read from the task in dispatchTask on the calling thread, so
				// here only the state is reset.
				case DECODE_DEVICE_INFO_SUCCESS:
				case DECODE_BATTERY_VOLTAGE_SUCCESS:
					owner.state = ReaderState.STATE_IDLE;
					break;

				// A key press during PIN entry, with the key code in arg2; for example, 13 gives
				// KEY_ENTER, and any code outside 10 to 16 stays KEY_UNKNOWN. The state stays at
				// STATE_RECORDING.
				case DECODE_PIN_SUCCESS:
					PinKey key = PinKey.KEY_UNKNOWN;
					switch (msg.arg2) {
					case 10:
						key = PinKey.KEY_PIN;
						break;
					case 11:
						key = PinKey.KEY_BACK;
						break;
					case 12:
						key = PinKey.KEY_CANCEL;
						break;
					case 13:
						key = PinKey.KEY_ENTER;
						break;
					// Returning here skips both the callback and super.handleMessage.
					case 14:
						// ignored
						return;
					case 15:
						key = PinKey.KEY_CLEAR;
						break;
					case 16:
						key = PinKey.KEY_ENTER_WITHOUT_PIN;
						break;
					}
					owner.invokeCallback("onPinEntryDetected", key, new Class[]{PinKey.class});
					break;
				case DECODE_CARD_FAIL:
				case DECODE_PIN_FAIL:
				case DECODE_EPB_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					// The task supplies a DecodeException as msg.obj, and it is passed to
					// onDecodeError as is.
					owner.invokeCallback("onDecodeError", (DecodeException) msg.obj, new Class[]{DecodeException.class});
					break;
				case DECODE_EXCHANGE_DATA_RESPONSE_SUCC:
					// The handle methods reset the state themselves before calling back.
					owner.handleExchangeDataResponse((HashMap<String, Object>)msg.obj);
					break;
				case DECODE_EXCHANGE_DATA_RESPONSE_FAIL:
				case DECODE_APDU_RESPONSE_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-10, "");
					}
					break;
				case DECODE_APDU_RESPONSE_SUCC:
					owner.handleApduResponse((String) msg.obj);
					break;
				case BATCH_EXCHANGE_APDU:
					owner.handleBatchApduResponse((HashMap<String, String>) msg.obj);
					break;
				case DECODE_ENCRYPTED_DATA_SUCCESS:
					owner.handleEncryptDataResponse((HashMap<String, Object>) msg.obj);
					break;
				case DECODE_ENCRYPTED_DATA_FAIL:
					owner.state = ReaderState.STATE_IDLE;
					if (owner.listener != null) {
						owner.listener.onError(-11, "");
					}
					break;
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}
    }
    
    /**
     * Keeps headsetConnected and audioNoisy current, and stops the running task when audio output
     * becomes noisy or the headset is removed.
     */
    final class HeadsetReceiver extends BroadcastReceiver {
		private SwipeReader owner;
	
		/**
		 * Created only by registerHeadsetReceiver and bound to the enclosing reader.
		 */
		private HeadsetReceiver() {
			owner = SwipeReader.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			boolean headsetIn;
			
			// Becoming noisy makes isHeadsetPresent report false until the next plug broadcast
			// clears audioNoisy, so a new command meanwhile ends in onNoDeviceDetected.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				owner.audioNoisy = true;
				owner.stopTask();
			}
			
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

                // Reset shared flag
                owner.audioNoisy = false;

				// A device counts as present only when it is plugged (state 1) and reports a
				// microphone (microphone 1); a headset without a microphone reads as absent.
				headsetIn = (intent.getExtras().getInt("state") == 1) && (intent.getExtras().getInt("microphone") == 1); 
				
				// Acts only on a change from the last seen value, so repeated broadcasts with the
				// same state trigger no callbacks.
				if (headsetIn != owner.headsetConnected) {
					owner.headsetConnected = headsetIn;
					
					// Callbacks are posted only while active, but headsetConnected is updated
					// either way. On unplug, the callback is only queued, and this receiver runs
					// on the main thread, so stopTask, which joins the worker, finishes before
					// onDeviceUnplugged runs.
					if (headsetIn) {
						if (owner.active) owner.handler.post(new Runnable() {
							@Override
							public final void run() {
								owner.listener.onDevicePlugged();
							}
						});
					} else {
						// notify the plug-out first
						if (owner.active) owner.handler.post(new Runnable() {
							@Override
							public final void run() {
								owner.listener.onDeviceUnplugged();
							}
						});
						
						// stop task next
						owner.stopTask();
					}
				}
			}
		}
	}
    
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Receives every callback, whether called directly, through posted runnables, or by
     * reflection.
     */
    CardReader.ReaderListener listener;
    
    /**
     * Set only for commands run asynchronously; stopTask joins it.
     */
    private Thread workerThread;
    /**
     * The most recently dispatched task; it is not cleared when its command ends.
     */
    private CommandTask currentTask;
    private HeadsetReceiver headsetReceiver;
    /**
     * active gates the plug and unplug callbacks, headsetConnected is the last plug state seen,
     * and audioNoisy makes isHeadsetPresent report false.
     */
    private boolean active = false, headsetConnected = false, audioNoisy = false;
    private Context context;
    
	private boolean cancelled = false, paused = false;
	private int lastError = -1;
	private boolean pinRequired = false;
	/**
	 * Chooses between reading the KSN synchronously in dispatchTask and receiving it through the
	 * onGetKsnCompleted callback.
	 */
	private boolean ksnCommandEnabled = false;
    
    /**
     * Written by callers, by the main-thread handler and by the receiver.
     */
    private ReaderState state = ReaderState.STATE_IDLE;
    
    /**
     * Registers the headset receiver right away, so plug changes are tracked before any command;
     * release unregisters it.
     */
    public SwipeReader(Context context, CardReader.ReaderListener listener) {
        this.context = context;
        this.listener = listener;
        active = false;
        headsetConnected = false;
        audioNoisy = false;
		ksnCommandEnabled = false;
        registerHeadsetReceiver();
    }
    
    /**
     * Second step of a command: it requires STATE_WAITING_FOR_DEVICE and returns null otherwise,
     * and a null task is reported as error -2. KSN-by-command (when enabled), device info and
     * battery voltage run on the calling thread and return the value read from the task. Every
     * other type runs on a new worker thread and returns null, with results arriving as handler
     * messages.
     */
    private Object dispatchTask(Command.CommandType type, CommandTask task) {
        
        if (state != ReaderState.STATE_WAITING_FOR_DEVICE) {
            return null;
        }
        
        if (task == null) {
            state = ReaderState.STATE_IDLE;
            
			handler.post(new Runnable() {
				@Override
				public final void run() {
					listener.onError(-2, "");
				}
			});
            
            return null;
        }
        
        // Registers the receiver again if release removed it.
        registerHeadsetReceiver();
        
        currentTask = task;
        // The state becomes STATE_RECORDING before the task runs, so any command started meanwhile
        // is refused.
        state = ReaderState.STATE_RECORDING;
        
        // these commands run on the calling thread and return their result directly
		Object result = null;
        if (type ==  Command.CommandType.GET_KSN_BY_COMMAND && ksnCommandEnabled) {
            currentTask.execute();
            result = currentTask.getKsn();
        } else if (type == Command.CommandType.GET_DEVICE_INFO) {
            
            currentTask.execute();
            result = currentTask.getDeviceInfo();
            
        } else if (type ==  Command.CommandType.GET_BATTERY_VOLTAGE) {
            
            currentTask.execute();
            result = currentTask.getBatteryVoltage();
            
        } else {
		
			workerThread = new Thread(currentTask);
			workerThread.start();
        }
		
		return result;
        
    }
    
    /**
     * First step of a command, refused unless idle. It enters the waiting state, which posts
     * onWaitingForDevice, then either reports no device through setIdle or builds a CommandTask
     * with a 2-second timeout (17 seconds for a swipe) and dispatches it. The posted callback runs
     * on the main thread after this method returns.
     */
    private void startCommand(final Command.CommandType type, final String cmdData, final int cmdDataLen) {
        if (state != ReaderState.STATE_IDLE) {
            return;
        }
        
        setWaitingForDevice();
        
        if (!isHeadsetPresent()) {
            setIdle();
        } else {
			double timeoutInterval = 2;
			
			// swipe commands use the longer swipe timeout
			if (type == Command.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER) {
				timeoutInterval = swipeTimeoutSeconds;
			}
			dispatchTask(type, new CommandTask(handler, context, type, timeoutInterval, -1, cmdData, cmdDataLen));
        }
        
    }
    
    /**
     * Looks up the named listener method with exactly these parameter types and calls it with the
     * single argument. A missing method, an access or argument failure, or an exception thrown by
     * the listener all end in onError(-1, "Failed to invoke callback"); for a listener exception,
     * its stack trace is printed first.
     */
    private void invokeCallback(String methodName, Object arg, Class[] parameterTypes) {
        Method method = null;
        
        try {
            method = CardReader.ReaderListener.class.getMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            
        } catch (NoSuchMethodException e) {
            
        }
        
        if (method != null) {
            try {
                // arg is passed as a single argument.
                method.invoke(listener, arg);
                return;
            } catch (IllegalArgumentException e) {
                
            } catch (IllegalAccessException e) {
                
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
        }
        if (listener != null) {
            listener.onError(-1, "Failed to invoke callback");
        }
    }
    
	/**
	 * Compares against the static mode; used at class initialization to pick swipeTimeoutSeconds.
	 */
	static boolean isMode(int value) {
		return mode == value;
	}
	
	/**
	 * Uses the same lookup and fallback as invokeCallback, for listener methods that take no
	 * parameters.
	 */
	private void notifyCallback(String methodName) {
        Method method = null;
        
        try {
            method = CardReader.ReaderListener.class.getMethod(methodName);
        } catch (SecurityException e) {
            
        } catch (NoSuchMethodException e) {
            
        }
        
        if (method != null) {
            try {
                method.invoke(listener);
                return;
            } catch (IllegalArgumentException e) {
                
            } catch (IllegalAccessException e) {
                
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
        }
        if (listener != null) {
            listener.onError(-1, "Failed to invoke callback");
        }
    }
	
    /**
     * Registers only when no receiver is held, so both the constructor and dispatchTask can call
     * it.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver(); 
            
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            
            context.registerReceiver(headsetReceiver, filter);
        }
    }
    
    /**
     * Cancels the current task, then blocks the calling thread until the worker thread ends; an
     * interrupt while waiting abandons the join. The state is idle afterwards in either case.
     */
    private void stopTask() {
        if (currentTask != null) {
            currentTask.cancel();
        }

		try {
			if (workerThread != null && workerThread.isAlive()) {
				workerThread.join();
			}
		} catch (InterruptedException e) {
			// do nothing
		}

		state = ReaderState.STATE_IDLE;
    }

    /**
     * The listener callback is posted, so it runs on the main thread after the caller continues.
     */
    private void setWaitingForDevice() {
        state = ReaderState.STATE_WAITING_FOR_DEVICE;
        
        handler.post(new Runnable() {
            @Override 
            public final void run() {
                listener.onWaitingForDevice();
            }
        });
    }

    /**
     * Used when no headset is present before dispatch and for NO_DEVICES_DETECTED events.
     */
    private void setIdle() {
        state = ReaderState.STATE_IDLE;
            
        handler.post(new Runnable() {
            @Override
            public final void run() {
                listener.onNoDeviceDetected();
            }
        });
    }
	
	// user API from here
	
	/*package*/ final void stop() {
		stopTask();
	}
    
    /*package*/ final void enableSwipe(String amount) {
        // The data length passed is half the string length; for example, a 12-character string
        // gives 6.
        startCommand(Command.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER, amount, amount.length() / 2);
    }
    
    /*package*/ final void exchangeBatchApdu(HashMap<String, Object[]> parameters) {
		// Follows the same sequence as startCommand, but uses the parameter-map constructor and
		// always the 2-second timeout.
		Command.CommandType type = Command.CommandType.BATCH_EXCHANGE_APDU;
		
        if (state != ReaderState.STATE_IDLE) {
            return;
        }
        
        setWaitingForDevice();
        
        if (!isHeadsetPresent()) {
            setIdle();
        } else {
			double timeoutInterval = 2;

			dispatchTask(type, new CommandTask(handler, context, type, timeoutInterval, parameters));
        }
		
	}
    
	/*package*/ final void setActive(boolean value) {
		// On activation headsetConnected is read again, so the receiver reports only later
		// changes; on deactivation the flag keeps its last value.
		if (active != value) {
            if (value) {
                headsetConnected = isHeadsetPresent();
            }
        }

		active = value;
	}
    
	/*package*/ final ReaderState getState() {
		return state;
	}
	
	/*package*/ final void exchangeApdu(String apdu) {
		startCommand(Command.CommandType.EXCHANGE_APDU, apdu, apdu.length() / 2);
	}
    
    /**
     * The response map holds an Integer cmdSetID and a String data. For set 0 the data goes
     * through HexUtils.hexToBytes. For set 1 the first two characters are a decimal flag and the
     * next two a version that must be 1; flag 1 passes characters 4 to 24 and flag 2 passes
     * characters 4 to 20. For example, data "0201" followed by 16 characters yields flag 2 and
     * those 16 characters.
     */
    public final void handleExchangeDataResponse(HashMap<String, Object> response) {
        state = ReaderState.STATE_IDLE;
        
        if (response == null) {
            if (listener != null) {
                listener.onError(-10, "");
            }
            return;
        }
        
        int cmdSetID = (Integer) response.get("cmdSetID");
        String data = (String) response.get("data");
        if (data == null) {
            if (listener != null) {
                listener.onError(-10, "");
            }
            return;
        }
        if (cmdSetID == 0) {
            invokeCallback("onExchangeDataReceived", HexUtils.hexToBytes(data), new Class[]{byte[].class});
        } else if (cmdSetID == 1) {
            // Vipos
            if (data.length() < 4) {
                if (listener != null) {
                    listener.onError(-10, "");
                }
                return;
            }
            
            int dataRelayVersion = Integer.parseInt(data.substring(2, 4));
            if (dataRelayVersion != 1) {
                if (listener != null) {
                    listener.onError(-10, "");
                }
                return;
            }
            
            // A flag other than 1 or 2 passes this length check and produces no callback; other
            // set IDs also produce none.
            int cmdFlag = Integer.parseInt(data.substring(0, 2));
            // Flag 1 carries 20 characters after the header and flag 2 carries 16.
            if ((cmdFlag == 1 && data.length() < 24) || (cmdFlag == 2 && data.length() < 20)) {
                if (listener != null) {
                    listener.onError(-10, "");
                }
                return;
            }
            if (cmdFlag == 1) {
                // RPP
                invokeCallback("onReturnPinPadMappingFromViPOS", data.substring(4, 24), new Class[]{String.class});
            } else if (cmdFlag == 2) {
                // epb
                invokeCallback("onReturnEPBFromViPOS", data.substring(4, 20), new Class[]{String.class});
            }
        }
        
    }
    
    /**
     * Resets the state, then passes the response string on unchanged.
     */
    public final void handleApduResponse(String data) {
        state = ReaderState.STATE_IDLE;
        invokeCallback("onApduResponseReceived", data, new Class[]{String.class});
    }
    
    public final void handleBatchApduResponse(HashMap<String, String> data) {
        state = ReaderState.STATE_IDLE;

        invokeCallback("onBatchApduResponseReceived", data, new Class[]{HashMap.class});
    }
    
    /*package*/ final boolean isHeadsetPresent() {
		// Reads the sticky ACTION_HEADSET_PLUG broadcast: registerReceiver with a null receiver
		// registers nothing and returns the last such intent, or null if none has been sent.
		boolean present = false;
		
		// While audioNoisy is set, the headset counts as absent whatever the sticky intent says.
		if (!audioNoisy) {
			IntentFilter filter = new IntentFilter();
		  	filter.addAction(Intent.ACTION_HEADSET_PLUG);
		  	Intent intent = context.registerReceiver(null, filter);
		  	if (intent != null) {
			  	present = (intent.getExtras().getInt("state") == 1) && (intent.getExtras().getInt("microphone") == 1); 
		  	}
		}
        
        return present;
    }
	
	/*package*/ final void release() {
		// IllegalArgumentException means the receiver was not registered. The field is cleared
		// either way, so a later dispatch registers a new receiver.
		if (headsetReceiver != null) {
			try {
				context.unregisterReceiver(headsetReceiver);
			} catch (IllegalArgumentException e) {
				// do nothing
			}
			
			headsetReceiver = null;
		}

		stopTask();

		System.gc();
	}

	/**
	 * Reads ksn, encWorkingKey and encData from the map and calls onEncryptDataCompleted with
	 * them. A String[] is an Object[], so Method.invoke spreads it into three separate arguments;
	 * failures fall back to error -1 as in invokeCallback.
	 */
	public final void handleEncryptDataResponse(HashMap<String, Object> response) {
        state = ReaderState.STATE_IDLE;

		String ksn = (String)response.get("ksn");
		String encWorkingKey = (String)response.get("encWorkingKey");
		String encData = (String)response.get("encData");

		String[] args = {ksn, encWorkingKey, encData};
		Class[] parameterTypes = {String.class, String.class, String.class};

        Method method = null;
        
        try {
            method = CardReader.ReaderListener.class.getMethod("onEncryptDataCompleted", parameterTypes);
        } catch (SecurityException e) {
            
        } catch (NoSuchMethodException e) {
            
        }
        
        if (method != null) {
            try {
                method.invoke(listener, args);
                return;
            } catch (IllegalArgumentException e) {
                
            } catch (IllegalAccessException e) {
                
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
        }
        if (listener != null) {
            listener.onError(-1, "Failed to invoke callback");
        }
    }

}
