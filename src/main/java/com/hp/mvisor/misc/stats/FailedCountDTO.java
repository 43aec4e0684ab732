/*
 * Named pair of failed and success counts. The success count is held in the field scuuess and
 * exposed through getScuuess and setScuuess, while the constructor's parameter for it is named
 * success.
 */
package com.hp.mvisor.misc.stats;

public class FailedCountDTO {
	
	private int failed;
	private int scuuess;
	private String name;
	public FailedCountDTO(String name,int failed,int success) {
		this.name = name;
		this.failed = failed;
		this.scuuess = success;
	}
	
	public int getFailed() {
		return failed;
	}
	public void setFailed(int failed) {
		this.failed = failed;
	}
	public int getScuuess() {
		return scuuess;
	}
	public void setScuuess(int scuuess) {
		this.scuuess = scuuess;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
