/*
 * Runs shell commands and SFTP uploads and downloads on a remote host over SSH with JSch. It uses
 * port 22, password login, and strict host key checking against the running user's
 * ~/.ssh/known_hosts, so an unknown host fails to connect. Each operation opens its own session,
 * stores it in the shared session field, and tears it down before returning. Failures are reported
 * as false or null rather than as exceptions.
 */
package com.hp.mvisor.misc;

import com.hp.mvisor.misc.agent.Deploy;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Properties;

import org.slf4j.Logger;

public class RemoteCommandExecutor implements CommandExecutor {

	private String userName;
	private String password;
	private String ipAddress;
	private Deploy deploy;
	public static final String downloadDirectory = "/opt/sdn/virgo/work/nv/";
	private JSch jsch = null;
	private Session session = null;
	private static Logger log = MvisorLog.ADMIN.getLogger();

	public RemoteCommandExecutor(final String userName, final String password, final String ipAddress) {
		this.userName = userName;
		this.password = password;
		this.ipAddress = ipAddress;
	}

	/**
	 * The user name and password are copied from deploy once, here.
	 */
	public RemoteCommandExecutor(final String ipAddress, final Deploy deploy) {
		this.ipAddress = ipAddress;
		this.deploy = deploy;
		userName = deploy.userName();
		password = deploy.password();
	}

	@Override
	public void closeSession() {
		// Disconnects whichever session the field holds at this moment. The field is not reset to
		// null.
		if (session != null)
			session.disconnect();
		jsch = null;

	}

	private ChannelSftp getfileTransferChannel() {
		Channel channel = null;
		try {
			jsch = new JSch();
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
			session = jsch.getSession(userName, ipAddress, 22);
			session.setPassword(password);
			final Properties config = new Properties();
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);
			session.connect();
			channel = session.openChannel("sftp");
			channel.connect();
		} catch (final Exception ex) {
			log.error("unable to get file transfer channel");
			closeSession();
			return null;
		}
		return (ChannelSftp) channel;

	}

	@Override
	public boolean upLoadFile(final InputStream is, final String destination, final String fileName) {
		boolean status = true;
		final ChannelSftp sftpChannel = getfileTransferChannel();
		if (sftpChannel == null)
			return false;
		// Errors from removing and from creating the directory are logged at debug and ignored.
		// Whether the upload goes ahead is decided by the cd that follows.
		try {
			sftpChannel.rmdir(destination);
		} catch (final Exception ex) {
			log.debug("remove directory failed .. does not exists");
		}
		try {
			sftpChannel.mkdir(destination);
		} catch (final Exception ex) {
			log.debug("creating directory failed .. already exists");
		}
		try {
			sftpChannel.cd(destination);
			sftpChannel.put(is, fileName);
			is.close();
		} catch (final Exception ex) {
			log.error("upload file failure ", ex);
			status = false;
		} finally {
			sftpChannel.exit();
			sftpChannel.disconnect();
			closeSession();

		}
		return status;
	}

	@Override
	public boolean downLoadFile(final String fileName, final String location) {
		boolean status = true;
		final ChannelSftp sftpChannel = getfileTransferChannel();
		if (sftpChannel == null)
			return false;
		File downloadedFile;
		downloadedFile = new File(fileName);
		FileOutputStream fs = null;
		try {
			sftpChannel.cd(location);
			// Adding a File to a String uses the File's path text. For fileName "a.log", the local
			// target is /opt/sdn/virgo/work/nv/a.log.
			fs = new FileOutputStream(downloadDirectory + downloadedFile);
			sftpChannel.get(fileName, fs);
		} catch (final RuntimeException ex) {
			// Every failure, runtime or checked, only sets the result to false, without logging.
			status = false;
		} catch (final Exception ex) {
			status = false;
		} finally {
			sftpChannel.exit();
			sftpChannel.disconnect();
			closeSession();
			if (fs != null) {
				try {
					fs.close();
				} catch (final IOException e) {
					log.debug("IOException while closing fileoutputstream {}", e);
				}
			}
		}
		return status;
	}

	@Override
	public String executeCommand(final String command) {

		InputStream in = null;

		try {
			jsch = new JSch();
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
			session = jsch.getSession(userName, ipAddress, 22);
			session.setPassword(password);

			final Properties config = new Properties();
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);

			session.connect();

			// channel communication
			final Channel channel = session.openChannel("exec");
			((ChannelExec) channel).setCommand(command);
			// The remote command gets no standard input. Its stderr is copied to this process's
			// System.err and is not part of the returned text.
			channel.setInputStream(null);
			((ChannelExec) channel).setErrStream(System.err);
			in = channel.getInputStream();
			channel.connect();

			final StringBuffer result = new StringBuffer();
			final byte[] buffer = new byte[1024];
			while (true) {
				// Reads whatever output is ready, in chunks of up to 1024 bytes. Each chunk is
				// decoded as UTF-8 and appended.
				while (in.available() > 0) {
					final int bytesRead = in.read(buffer, 0, 1024);
					if (bytesRead < 0)
						break;
					final String chunk = new String(buffer, 0, bytesRead, Charset.forName("UTF-8"));
					result.append(chunk);
					log.debug("executed cmd output {} ", chunk);
				}
				// Once the remote side has closed the channel, the collected output is returned.
				// The exit status is only logged, so a failing command still returns its output.
				if (channel.isClosed()) {
					log.debug("exit status {} ", channel.getExitStatus());
					channel.disconnect();
					session.disconnect();
					return result.toString();
				}
				try {
					// Polls once per second, so a command that finishes quickly can still take up
					// to about a second to return.
					Thread.sleep(1000);
				} catch (final Exception ee) {
				}
			}

		} catch (final Exception ex) {
			// Any connection or read failure closes the session and yields null instead of output.
			log.debug("executed cmd output {} ", ex);
			closeSession();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					log.error("InputStream close error {} ", e);
				}
			}
		}
	}

	@Override
	public String userName() {
		return userName;
	}

	@Override
	public String passWord() {
		return password;
	}

	@Override
	public String ip() {
		return ipAddress;
	}

	@Override
	public Deploy deploy() {
		return deploy;
	}

}
