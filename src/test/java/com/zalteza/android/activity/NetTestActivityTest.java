package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;

import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetTestActivityTest {
	StandInServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void netTestLogsAddressesAndPingsAndUploadsTheLog() throws Exception {
		account(server = startServer());
		PrefsHelper.putString(app(), "NetTestPingIp", "127.0.0.1");
		PrefsHelper.putString(app(), "NetTestDomain", "localhost");
		PrefsHelper.putString(app(), "NetTestLogUrl", server.url() + "/getlog/Default.aspx");
		NetTestActivity n = Robolectric.buildActivity(NetTestActivity.class).setup().get();
		n.findViewById(R.id.scan_btn).performClick();
		await(() -> n.progressText.getText().toString().equals("检测完成，谢谢配合!"));
		// The log is read back as UTF-8 from the path that a fresh NetLogWriter reports, which is
		// the same file the test run wrote.
		String log = new String(Files.readAllBytes(new File(n.new NetLogWriter().getFilePath()).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log, log.matches("(?s).*LocalIp: \n(  .+\n)*  127\\.0\\.0\\.1\n.*"));
		assertTrue(log, log.matches("(?s).*localhost: \n(  .+\n)*  127\\.0\\.0\\.1\n.*"));
		assertEquals(log, 2, log.split("ping 127\\.0\\.0\\.1: time=", -1).length - 1);
		assertFalse(log.contains("203.0.113.15"));
		assertEquals(log, server.lastLog);
		assertEquals("80000001", server.lastLogUid);
	}

	@Test
	public void logThatCannotBeOpenedEndsTheTestWithoutUpload() throws Exception {
		server = startServer();
		NetTestActivity n = Robolectric.buildActivity(NetTestActivity.class).setup().get();
		File dir = new File(n.new NetLogWriter().getFilePath()).getParentFile();
		dir.getParentFile().mkdirs();
		// A plain file is created where the log's folder should be, so that folder cannot be made
		// and the log cannot be opened.
		assertTrue(dir.createNewFile());
		n.findViewById(R.id.scan_btn).performClick();
		await(() -> n.progressText.getText().toString().equals("检测完成，谢谢配合!"));
		assertNull(server.lastLog);
	}
}
