/*
 * Starts an Apache MINA SSHD server in the constructor and keeps it listening until close, so
 * tests build it in try-with-resources. Each exec request goes through the command factory, which
 * appends the command line to commands and answers with a command that exits at once. The session
 * listener counts every session created. Passing port 0 lets the system pick a free port, which
 * port() reads back.
 */
package com.eldenex.android.app;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;

/**
 * The SSH workstation of the tests, on loopback: it checks the password, accepts any key, records
 * each command line it receives and runs none.
 */
public final class TestSshServer implements AutoCloseable {

	/**
	 * Copy-on-write because server threads append while the test thread polls the size and reads
	 * entries.
	 */
	public final List<String> commands = new CopyOnWriteArrayList<>();
	/** Sessions opened so far, probes included. */
	public final AtomicInteger sessions = new AtomicInteger();
	private final SshServer server = SshServer.setUpDefaultServer();

	public TestSshServer(String address, int port, String user, String password) throws IOException, NoSuchAlgorithmException {
		// Each server gets a fresh RSA host key, so no key is kept between runs.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		server.setKeyPairProvider(KeyPairProvider.wrap(generator.generateKeyPair()));
		// Ganymed SSH-2 speaks the SHA-1 group 14 key exchange only.
		List<KeyExchangeFactory> exchanges = new ArrayList<>(server.getKeyExchangeFactories());
		// Appended to the defaults, so clients offering newer exchanges still get them.
		exchanges.add(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg14));
		server.setKeyExchangeFactories(exchanges);
		server.setHost(address);
		server.setPort(port);
		// Both user name and password must match exactly, so a wrong password fails
		// authentication.
		server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
		server.setPublickeyAuthenticator((u, key, session) -> user.equals(u));
		server.setCommandFactory((ChannelSession channel, String command) -> {
			commands.add(command);
			return new Command() {
				private ExitCallback exit;

				@Override
				public void setExitCallback(ExitCallback callback) {
					exit = callback;
				}

				@Override
				public void start(ChannelSession session, org.apache.sshd.server.Environment env) {
					// Reports exit status 0 as soon as it starts, reading no input and writing no
					// output, so the client sees an empty, successful run.
					exit.onExit(0);
				}

				@Override
				public void destroy(ChannelSession session) {
				}

				@Override
				public void setInputStream(java.io.InputStream in) {
				}

				@Override
				public void setOutputStream(java.io.OutputStream out) {
				}

				@Override
				public void setErrorStream(java.io.OutputStream err) {
				}
			};
		});
		server.addSessionListener(new SessionListener() {
			@Override
			public void sessionCreated(Session session) {
				sessions.incrementAndGet();
			}
		});
		server.start();
	}

	/**
	 * Counts sessions open right now, unlike sessions, which only grows.
	 */
	public int openSessions() {
		return server.getActiveSessions().size();
	}

	public int port() {
		return server.getPort();
	}

	@Override
	public void close() throws IOException {
		// Stops immediately rather than waiting for open sessions to close.
		server.stop(true);
	}
}
