/*
 * NewsSyncService subclass that always passes "sshutdown" as the second constructor argument and
 * uses its own class name when no name is given.
 */
package com.eldenex.android.app.service;

import com.eldenex.android.sync.NewsSyncService;

public class EldenexNewsService extends NewsSyncService {
	
	public EldenexNewsService() {
		this (EldenexNewsService.class.getName());
	}

	public EldenexNewsService(String name) {
		super (name, "sshutdown");
	}

}
