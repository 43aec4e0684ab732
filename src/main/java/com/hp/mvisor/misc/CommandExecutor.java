package com.hp.mvisor.misc;

import com.hp.mvisor.misc.agent.Deploy;

import java.io.InputStream;

public interface CommandExecutor {
	
	/**
     * Executes the given command
     * @param command
     * @return result
     */
  public  String executeCommand(String command);
  
  /**
   * Downloads file from  given location
   * @param fileName
   * @param location
   * @return true if the download succeeded
   */
  public  boolean downLoadFile(String fileName, String location);
  
  
  /**
   * Uploads file to given location
   * @param is
   * @param destination
   * @param fileName
   * @return true if the upload succeeded
   */
  public  boolean upLoadFile(InputStream is, String destination, String fileName);
  
  //Getters
  
  /**
   * @return user name
   */
  String userName();

  /**
   * @return password
   */ 
  String passWord();

  /**
   * @return ip
   */
  String ip();
  
  /**
   * Closes the session
   */
  public void closeSession();
  
 /**
  * get deploy
  * @return deploy
  */
  Deploy deploy();
}
