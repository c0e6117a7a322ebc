/*
 * Public static string fields, one per command word, each holding the lowercase word itself. They
 * cover remote file commands, locking and versioning, properties, session control and local-side
 * commands.
 */
package com.android.common.webdav.constant;

public final class Const_Command {

  /**
   * The fields are not final, so any code that reads them sees whatever value was last assigned.
   */
  public static String lsCommand = "ls";
  public static String cdCommand = "cd";
  public static String putCommand = "put";
  public static String getCommand = "get";
  public static String mgetCommand = "mget";
  public static String mputCommand = "mput";
  public static String editCommand = "edit";
  public static String lessCommand = "less";
  public static String mkcolCommand = "mkcol";
  public static String catCommand = "cat";
  public static String deleteCommand = "delete";
  public static String rmcolCommand = "rmcol";
  /**
   * rm and delete are separate fields with different words; nothing here maps one onto the other.
   */
  public static String rmCommand = "rm";
  public static String copyCommand = "copy";
  public static String moveCommand = "move";
  public static String lockCommand = "lock";
  public static String unlockCommand = "unlock";
  public static String discoverCommand = "discover";
  public static String stealCommand = "steal";
  public static String showlocksCommand = "showlocks";
  public static String versionCommand = "version";
  public static String checkinCommand = "checkin";
  public static String checkoutCommand = "checkout";
  public static String uncheckoutCommand = "uncheckout";
  public static String historyCommand = "history";
  public static String labelCommand = "label";
  public static String propnamesCommand = "propnames";
  public static String chexecCommand = "chexec";
  public static String propgetCommand = "propget";
  public static String propdelCommand = "propdel";
  public static String propsetCommand = "propset";
  public static String searchCommand = "search";
  public static String setCommand = "set";
  public static String openCommand = "open";
  public static String closeCommand = "close";
  public static String echoCommand = "echo";
  public static String quitCommand = "quit";
  public static String unsetCommand = "unset";
  /**
   * lcd, lls and lpwd are entries of their own, distinct from cd, ls and pwd.
   */
  public static String lcdCommand = "lcd";
  public static String llsCommand = "lls";
  public static String lpwdCommand = "lpwd";
  public static String logoutCommand = "logout";
  public static String helpCommand = "help";
  public static String describeCommand = "describe";
  public static String aboutCommand = "about";
  public static String launcherCommand = "launcher";
  public static String pwdCommand = "pwd";
  
}
