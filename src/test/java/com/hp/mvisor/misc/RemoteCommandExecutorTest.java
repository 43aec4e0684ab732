/*
 * Starts one Apache MINA SSHD server on loopback port 22 for all tests. It uses password logins,
 * runs commands in a local process shell and serves SFTP from a temp "fs" folder. user.home is
 * pointed at the temp folder so the executor finds a known_hosts there with the server's key; it
 * is put back after all tests. Each test drives RemoteCommandExecutor through commands, upload or
 * download. Failure cases must return null or false and leave no files behind. Binding port 22
 * needs it to be free and, on most Unix systems, elevated rights.
 */
package com.hp.mvisor.misc;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.mvisor.misc.agent.DefaultDeploy;
import com.hp.util.ip.IpAddress;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J5: an agent host's SSH server on 127.0.0.1:22, with commands and SFTP over a temp folder. */
class RemoteCommandExecutorTest {

	private static final String IP = "127.0.0.1";
	/**
	 * Static, so every test shares one folder and sees the files earlier tests left.
	 */
	@TempDir
	static Path root;
	private static SshServer sshd;
	private static String home;

	@BeforeAll
	static void startServer() throws Exception {
		sshd = SshServer.setUpDefaultServer();
		sshd.setHost(IP);
		sshd.setPort(22);
		// The host key is generated once and stored in the temp folder.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolve("hostkey.ser")));
		sshd.setPasswordAuthenticator((user, pwd, s) -> "agent".equals(user) && "secret".equals(pwd));
		// Commands run as local OS processes, so "echo hello" runs on the test machine.
		sshd.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		Files.createDirectories(root.resolve("fs"));
		// SFTP "/" maps to the "fs" folder, so an upload to "/up" lands in fs/up.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.resolve("fs")));
		sshd.start();
		// the server's host key is known: a known_hosts under a temporary home
		home = System.getProperty("user.home");
		System.setProperty("user.home", root.toString());
		Files.createDirectories(root.resolve(".ssh"));
		// The line holds the host followed by the server's first public key in OpenSSH text form.
		Files.writeString(root.resolve(".ssh/known_hosts"), IP + " "
				+ PublicKeyEntry.toString(sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
	}

	@AfterAll
	static void stopServer() throws Exception {
		System.setProperty("user.home", home);
		sshd.stop(true);
	}

	@Test
	void executesCommandAsDeployUser() {
		// This constructor takes the login from a DefaultDeploy; the others take user, password
		// and host directly.
		CommandExecutor ex = new RemoteCommandExecutor(IP, new DefaultDeploy(IpAddress.valueOf(IP), "agent", "secret"));
		assertEquals("hello", ex.executeCommand("echo hello").trim());
	}

	@Test
	void uploadsStreamUnderDestination() throws Exception {
		CommandExecutor ex = new RemoteCommandExecutor("agent", "secret", IP);
		byte[] data = "agent.conf body".getBytes(StandardCharsets.UTF_8);
		assertTrue(ex.upLoadFile(new ByteArrayInputStream(data), "/up", "agent.conf"));
		assertArrayEquals(data, Files.readAllBytes(root.resolve("fs/up/agent.conf")));
	}

	@Test
	void downloadsIntoDownloadDirectory() throws Exception {
		// A nanoTime suffix keeps the name unique because downloadDirectory is a real folder
		// outside the temp tree.
		String name = "j5-test-" + System.nanoTime() + ".log";
		Files.createDirectories(root.resolve("fs/logs"));
		Files.writeString(root.resolve("fs/logs/" + name), "captured");
		Path local = Path.of(RemoteCommandExecutor.downloadDirectory, name);
		Files.createDirectories(local.getParent());
		try {
			assertTrue(new RemoteCommandExecutor("agent", "secret", IP).downLoadFile(name, "/logs"));
			assertEquals("captured", Files.readString(local));
		} finally {
			Files.deleteIfExists(local);
		}
	}

	@Test
	void wrongPasswordFails() throws Exception {
		String name = "j5-test-" + System.nanoTime() + ".log";
		// The file really exists at the SFTP root, so only the failed login can keep it from
		// downloading.
		Files.writeString(root.resolve("fs/" + name), "captured");
		CommandExecutor ex = new RemoteCommandExecutor("agent", "wrong", IP);
		assertNull(ex.executeCommand("echo hello"));
		assertFalse(ex.upLoadFile(new ByteArrayInputStream(new byte[1]), "/up2", "x"));
		assertFalse(Files.exists(root.resolve("fs/up2")));
		Path local = Path.of(RemoteCommandExecutor.downloadDirectory, name);
		try {
			assertFalse(ex.downLoadFile(name, "/"));
			assertFalse(Files.exists(local));
		} finally {
			Files.deleteIfExists(local);
		}
	}

	@Test
	void unknownHostKeyIsRefused() throws Exception {
		// Without known_hosts the server's key is unknown. The entry is written back in finally so
		// later tests can still connect.
		Path known = root.resolve(".ssh/known_hosts");
		String entry = Files.readString(known);
		Files.delete(known);
		try {
			CommandExecutor ex = new RemoteCommandExecutor("agent", "secret", IP);
			assertNull(ex.executeCommand("echo hello"));
			assertFalse(ex.upLoadFile(new ByteArrayInputStream(new byte[1]), "/up3", "x"));
			assertFalse(Files.exists(root.resolve("fs/up3")));
		} finally {
			Files.writeString(known, entry);
		}
	}
}
