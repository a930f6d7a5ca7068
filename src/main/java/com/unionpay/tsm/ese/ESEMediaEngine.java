/*
 * Singleton engine that reaches the embedded secure element through the openmobileapi Reader,
 * Session and Channel classes. openChannel picks a reader whose name starts with "eSE", opens a
 * session and a logical channel selected by the command bytes, stores the channel in the inherited
 * channels slot and returns the select response as hex. closeChannel uses the same reader and
 * session fields to tear everything down.
 */
package com.unionpay.tsm.ese;

import com.unionpay.tsm.se.AbsMediaEngine;
import com.unionpay.tsm.se.HexUtils;
import com.unionpay.tsm.utils.Logger;

import java.util.ArrayList;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.Session;

/**
 * 与oma-api交互的类。单例模式。
 * 
 */
public class ESEMediaEngine extends AbsMediaEngine {
	private static ESEMediaEngine instance = null;

	private Reader reader = null;

	private Session session = null;

	private ESEMediaEngine() {
		super();
	}

	public static synchronized ESEMediaEngine getInstance() {
		if (instance== null) {
			instance = new ESEMediaEngine();
		}
		return instance;
	}

	public void open(ArrayList<String> readerNameList) {
	}

	@Override
	public void close() {
		super.close();
		// Clearing the singleton makes the next getInstance build a new engine.
		instance = null;
		reader = null;
		session = null;
	}

	@Override
	public void closeChannel() {
		closeChannel(0);
	}

	@Override
	public void closeChannel(int index) {
		if (channels != null && index < channels.length && channels[index] != null) {
			try {
				channels[index].close();
				// Beyond the indexed channel, this closes every channel of the session, the
				// session itself and all sessions of the reader.
				session.closeChannels();
				session.close();
				reader.closeSessions();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The slot is cleared even when a close call threw.
			channels[index] = null;
		}
	}

	@Override
	public String openChannel(byte[] cmd, int index) {
		// Stays empty when there is no service, eSE reader, session or channel, or on any
		// exception, an out-of-range index included.
		String retValue = "";
		try {
			if (null != seService) {
				Reader[] rs = seService.getReaders();
				for (int i = 0;i < rs.length;i++) {
					String readerName = rs[i].getName();
					Logger.error("eSEEngine", "readers[" + i + "]:" + readerName);
					// The first match wins; if none matches, reader keeps whatever an earlier call
					// set.
					if (readerName.startsWith("eSE")) {
						Logger.error("eSEEngine", "use reader[" + i + "]");
						reader = rs[i];
						break;
					}
				}
				if (null != reader) {
					session = reader.openSession();
					if (null != session) {
						Channel channel = session.openLogicalChannel(cmd);
						Logger.error("eSEEngine", "openLogicalChannel");
						if (null != channel) {
							channels[index] = channel;
							Logger.debug("eSEEngine", "open channel:" + channel);
							retValue = HexUtils.bytesToHex(channel.getSelectResponse());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

}
