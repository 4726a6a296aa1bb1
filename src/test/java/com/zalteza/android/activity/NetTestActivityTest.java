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
		if (server != null)
			server.stop();
	}

	@Test
	public void netTestWritesLocalAddressesAndPingOfSetAddress() throws Exception {
		PrefsHelper.putString(app(), "NetTestPingIp", "127.0.0.1");
		NetTestActivity n = Robolectric.buildActivity(NetTestActivity.class).setup().get();
		n.findViewById(R.id.scan_btn).performClick();
		await(() -> n.progressText.getText().toString().equals("检测完成，谢谢配合!"));
		String log = new String(Files.readAllBytes(new File(n.new NetLogWriter().getFilePath()).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log, log.matches("(?s).*LocalIp: \n(  .+\n)*  127\\.0\\.0\\.1\n.*"));
		assertTrue(log, log.contains("ping 127.0.0.1: time="));
		assertFalse(log.contains("203.0.113.15"));
	}

	@Test
	public void logUploaderPostsTheLog() throws Exception {
		server = startServer();
		login("80000001", "123456", "13800000000");
		NetTestActivity n = Robolectric.buildActivity(NetTestActivity.class).setup().get();
		File f = File.createTempFile("net", ".log");
		Files.write(f.toPath(), "LocalIp: \n  127.0.0.1\n".getBytes(StandardCharsets.UTF_8));
		NetTestActivity.LogUploader up = n.new LogUploader();
		up.url = server.url() + "/getlog/Default.aspx";
		assertTrue(up.uploadFile(f.getPath()));
		assertEquals("LocalIp: \n  127.0.0.1\n", server.lastLog);
		assertEquals("80000001", server.lastLogUid);
		up.url = server.url() + "/getlog/Default.aspx";
		assertFalse(up.uploadFile(f.getPath() + ".missing"));
	}
}
