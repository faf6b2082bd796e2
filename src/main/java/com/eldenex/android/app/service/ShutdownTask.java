/*
 * Runs one SSH command on a background thread for an Execution and reports the outcome to a
 * Messenger. Creating the task raises the service's active-task count and takes its wake lock.
 * onPostExecute and onCancelled each lower the count and call stopIfIdle, so every task created
 * must finish or be cancelled before the service can stop. Authentication uses a key file when one
 * exists at the host's key path, and the password otherwise. Outcomes are sent as Messages with a
 * fixed what value and an arg1 status code.
 */
package com.eldenex.android.app.service;

import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;

import com.eldenex.android.app.domain.Execution;
import com.eldenex.android.app.domain.Host;

import java.io.File;
import java.io.IOException;

/**
 * Generic execution task which prepares the ssh connection parameters and sends the execution of the command via ssh.
 */
public final class ShutdownTask extends AsyncTask<Execution,Void,Integer> {

	/**
	 * The service running this task.
	 */
	final SshService service;
	private final Messenger replyTo;

	/**
	 * Primary constructor.
	 * @param context The service running this task.
	 * @param replyTo The messenger receiving the result.
	 */
	public ShutdownTask (SshService context, Messenger replyTo) {

		this.service = context;
		this.replyTo = replyTo;
		// The count is raised at construction, not in doInBackground, so the service stays busy
		// from the moment the task exists.
		service.activeTasks++;

		if (!service.wakeLock.isHeld()) {
			service.wakeLock.acquire();
		}

	}

	/**
	 * Opens and authenticates an ssh connection to the host.
	 * @return the connection, or null if the authentication failed
	 */
	private Connection openConnection (Host host) throws IOException {
		
		Connection result = null;
		
		// get the execution properties
		String hostname = host.getHost();
		String username = host.getUser();
		String password = host.getPassword();
		// Whether this file exists decides between public-key and password authentication below.
		File keyfile = new File(host.getKey());

		// open an ssh connection to the configured host and port
		Connection connection = new Connection(hostname, host.getPort());
		connection.connect(); 

		boolean isAuthenticated;
		if (keyfile.exists()) {
			try {
				// With a key file, the stored password is passed as the key's passphrase.
				isAuthenticated = connection.authenticateWithPublicKey(username, keyfile, password);
			}
			catch (IOException e) {
				// An I/O error during key authentication closes the connection and returns null,
				// the same result as a rejected login.
				connection.close();
				return result;
			}
		}
		else {
			isAuthenticated = connection.authenticateWithPassword(username, password);
		}

		if (isAuthenticated) {
			result = connection;
		}
		else {
			connection.close();
		}

		return result;
		
	}

	/**
	 * Performs the execution of the first execution supplied.
	 */
	protected Integer runCommand (Execution... executions) {

		Integer result = null;
		// Only the first execution is used; an empty array throws.
		Execution executionEntity = executions[0];

		Connection connection = null;

		try {

			connection = openConnection(executionEntity.getHost());
			if (connection==null) {

				//
				// cancel the task if the connection cannot be established because of a missing authentication
				//
				Message message = Message.obtain();
				if (message!=null) {
					message.what = 4609089;
					// arg1 4 tells the caller that authentication failed.
					message.arg1 = 4;
					try { replyTo.send(message); } catch (RemoteException e) { } ;
				}
				// cancel(true) marks the task cancelled, so the execution block below is skipped
				// and onCancelled runs instead of onPostExecute.
				cancel(true);
			}

		}
		catch (IOException e) {
			
			// notify the caller of the connection error
			Message message = Message.obtain();
			if (message!=null) {
				message.what = 4609089;
				// arg1 3 tells the caller that connecting failed.
				message.arg1 = 3;
				try { replyTo.send(message); } catch (RemoteException e1) { } ;
			}
			cancel(true);
			
		}

		// Reached with a live connection only after successful authentication. The result is 0
		// once the command was sent, -1 on an I/O error, and stays null on the failure paths
		// above.
		if (connection!=null && !isCancelled()) {
			// start the shutdown command
			try {
				Session sshSession = connection.openSession();

				SshService.logger.debug("executing shutdown command: " + executionEntity.getCommand());
				sshSession.execCommand(executionEntity.getCommand().toString());
				// The session is closed right after execCommand without reading output or exit
				// status, so 0 only means the command was sent.
				sshSession.close();
				connection.close();
				result = 0; // OK RC
			}
			catch (IOException e) {
				// don't rethrow - the error code is reported instead
				SshService.logger.info("failed to execute command. ", e);
				connection.close();
				result = -1; // error
			}
		}

		return result;
		
	}
	
	protected void reportResult (Integer result) {

		// Nothing is sent for a null result or when there is no messenger, but the count below is
		// still lowered.
		if (result!=null && replyTo!=null) {

			Message message = Message.obtain();
			if (message!=null) {

				message.what = 4609089;
				// arg1 2 marks a finished run; arg2 carries 0 or -1.
				message.arg1 = 2;
				message.arg2 = result;
				try {
					replyTo.send(message);
				} catch (RemoteException e) {
					// ignore
				}
			}
		}
		
		// Matches the increment in the constructor on the normal completion path.
		service.activeTasks--;
		service.stopIfIdle();

		super.onPostExecute(result);

	};

	@Override
	protected Integer doInBackground (Execution... executions) {
		return runCommand(executions);
	}
	
	@Override
	protected void onCancelled () {

		// Cancelled tasks end here instead of in onPostExecute, so the count is also balanced on
		// this path.
		service.activeTasks--;
		service.stopIfIdle();

		super.onCancelled();

	}

	@Override
	protected void onPostExecute (Integer result) {
		reportResult(result);
	}

}
