/*
 * Drives a native WebDAV client by building command strings (cd, ls, rm, rmcol, mkcol, get, put,
 * copy) and passing them to exeCmd, and sends local delete requests to FileLogic. Remote paths are
 * recognized by containing an HTTP prefix; they are percent-decoded, stripped of their host and
 * quoted before being sent. The native side and this object share state: cd sets the current
 * remote directory, and the files list is emptied before each ls and read after it, so a listing
 * needs a cd followed by an ls. Recursive pastes walk a source tree with an explicit stack, create
 * directories and transfer files one at a time, and announce each transfer by broadcast. Two spin
 * locks are used: B around whole operations and A around each native call, taken in that order.
 */
package com.android.common.webdav.ndk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.common.Util.App.ToastUtil;
import com.android.common.Util.file.FileEntry;
import com.android.common.Util.file.PathConverter;
import com.android.common.Util.lock.SpinLocks;
import com.android.common.webdav.constant.Const_Command;
import com.android.common.webdav.constant.FeatureFlags;
import com.android.common.webdav.constant.WebdavSettings;
import com.android.common.webdav.file.FileLogic;
import com.android.common.webdav.file.FileProcess;
import com.android.common.webdav.search.FileAttribute;
import com.android.common.webdav.search.FolderStats;
import com.android.common.webdav.search.ItemHolder;
import com.android.weltalor_play.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Relies on FileProcess for the current directory, the target path, host stripping, path mapping
 * through resolveMixPath, unique naming and the shared files list.
 */
public class Webdav extends FileProcess {
    private String webdavLogTag;
    /**
     * Receives delete requests for paths without the HTTP prefix, that is, local files and
     * folders.
     */
    private FileLogic fileLogic;
	private String tempWarning;
	/**
	 * Its current() entry supplies the sort position and the selected flag passed to
	 * FileEntry.sort for every listing.
	 */
	private ItemHolder connectionConfig;
    private RandomAccessFile randomAccessFile;
    /**
     * Supplies the FolderStats whose totalSize is put into the paste broadcast.
     */
    private FileAttribute infoProvider; 

    /**
     * Runs one client command in native code; callers go through runCommand, which passes null for
     * both parameters and ignores the returned string.
     */
    public native String exeCmd(String cmd, String para1, String para2);

    static {
        // Loads the webdav native library when the class is initialized, so exeCmd is bound before
        // any instance can call it.
        System.loadLibrary("webdav");
    }

    /** A Webdav on the share that the native side serves; listings sort by name. */
    public Webdav(Context context) {
        // The files list starts empty and is the buffer that each ls fills; FileAttribute and
        // FileLogic receive this instance so they can call back into it.
        this.context = context;
        this.files = new ArrayList<FileEntry>();
        this.webdavLogTag = "Webdav";
        this.infoProvider = new FileAttribute(this);
        this.connectionConfig = new ItemHolder();
        this.fileLogic = new FileLogic(context, this);
    }

    @Override
    protected void finalize() throws Throwable {
       // Closes the random access file only if one was set; super.finalize still runs afterward.
       if (randomAccessFile != null)
           randomAccessFile.close();

       super.finalize();
    }

    /**
     * Changes the remote working directory with cd.
     */
    public final boolean containsFileName(String str) {
		// The current directory is recorded before the length check, so it changes even when false
		// is returned and no cd is sent. The cd is skipped when the stored target path is longer
		// than the host-stripped path, e.g. a target of length 12 against a path of length 5.
		// Otherwise the path is decoded, wrapped in double quotes so spaces survive, and sent as
		// cd, and the result is true. No lock B is taken here.
		Log.i(webdavLogTag + ":Webdav.java", "cd " + str);
        super.setCurrentDir(str);
        String path = super.stripHttpHost(str);
        if (super.getTargetPath().length() > path.length()) {
            return false;
        }
		Log.i("Webdav.java", "decodePercent1:" + path);
        path = super.stripHttpHost(str);
		Log.i("Webdav.java", "decodePercent2:" + path);
        try {
            // Decoding follows host stripping here; an interrupted decode leaves the stripped path
            // as it was.
            path = PathConverter.decodePercent(path);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
		Log.i(webdavLogTag +":Webdav.java", "decodePercent:" + path);

        path = Const_Command.cdCommand + " \"" + path + "\"";
		Log.i(webdavLogTag +":Webdav.java", path + "\t len:" + path.length());
        runCommand(path);

        return true;
    }



    /**
     * Holds lock B across both the cd and the ls, so no other B-guarded command can change the
     * remote directory between them; the caller gets the sorted list.
     */
    public final List<FileEntry> listDirectory(String path) {
        SpinLocks.acquireB();
        containsFileName(path);
        List<FileEntry> listFiles = refreshFileList();
        SpinLocks.releaseB();
        return listFiles;
    }

    /**
     * Deletes a remote file with the rm command, or a local one through the file logic.
     * @param deletePath
     * @return
     */
    @Override
    public final boolean deleteFile(String deletePath) {
        // Null gives false; a remote delete returns true as soon as rm has been sent, whatever the
        // native side did, while a local delete returns the result of FileLogic.
        if (deletePath == null)
            return false;

        if (deletePath.contains(WebdavSettings.httpPrefix)) {
	        try {
	            deletePath = PathConverter.decodePercent(deletePath);
	        } catch (InterruptedException ex) {
	            ex.printStackTrace();
	        }
            // The path is decoded, stripped of its host, put in double quotes and prefixed with
            // rm, so the native side receives rm followed by the quoted host-free path.
            deletePath = "\"" + super.stripHttpHost(deletePath) + "\"";
            deletePath = Const_Command.rmCommand + " " + deletePath;
			Log.i(webdavLogTag, "cb_deleteFile : " + deletePath);
            // Lock B is held only around the command; runCommand takes lock A inside it.
            SpinLocks.acquireB();
            runCommand(deletePath);
            SpinLocks.releaseB();
        }
        else {
            Log.i(webdavLogTag, "cb_deleteDir mFileLogic = : " + fileLogic);
            Log.i(webdavLogTag, "cb_deleteDir path = : " + deletePath);
            return fileLogic.deleteFile(deletePath);
        }

        return true;
    }

    @Override
    public final boolean deleteDirectory(String deletePath) {
        // Same steps as deleteFile, but rmcol is sent for remote directories and
        // FileLogic.deleteDirectory handles local ones; true means rmcol was sent.
        if (deletePath == null)
            return false;
        
        if (deletePath.contains(WebdavSettings.httpPrefix)) {
    	    try {
    	        deletePath = PathConverter.decodePercent(deletePath);
    	    } catch (InterruptedException ex) {
    	        ex.printStackTrace();
    	    }
    		Log.i(webdavLogTag, "cb_deleteDir : " + deletePath);
            deletePath = "\"" + super.stripHttpHost(deletePath) +"\"";
            deletePath = Const_Command.rmcolCommand + " " + deletePath;
            SpinLocks.acquireB();
            runCommand(deletePath);
            SpinLocks.releaseB();
        }
        else {
    		Log.i(webdavLogTag, "cb_deleteDir mFileLogic = : " + fileLogic);
    		Log.i(webdavLogTag, "cb_deleteDir path = : " + deletePath);
            return fileLogic.deleteDirectory(deletePath);
        }

        return true;
    }

    /**
     * Creates a remote directory with mkcol, unless the current listing
     * already holds an entry with the same name.
     * 
     * @param path
     * @return
     */
    @Override
    public final boolean processFile(String path) {
		Log.i(webdavLogTag + ":Webdav.java", "crearDir " + path);
        // The duplicate test compares only the last path segment with files, which holds the most
        // recent ls result, so it checks whichever directory was listed last.
        path = super.stripHttpHost(path);

        /* skip if an entry of that name already exists */
        String dirName = PathConverter.getFileName(path);
        for (int i = 0, n = files.size(); i < n; i++) {
            if (files.get(i).getName().equals(dirName))
                return false;
        }

        // mkcol gets the host-free path in double quotes; true means the command was sent, not
        // that the directory now exists.
        path = Const_Command.mkcolCommand + " \"" + path + "\"";
		Log.i(webdavLogTag + ":Webdav.java", "crearDir :" + path);
        SpinLocks.acquireB();
        runCommand(path);
        SpinLocks.releaseB();
        return true;
    }

    /**
     * Copies a directory tree between local and web locations.
     * 
     * @param originPath
     * @param targetPath
     * @return
     */
    @Override
    public final boolean pasteDirectory(String originPath, String targetPath) {
        if (originPath == null || targetPath == null)
            return false;

        // Bit 1 marks a remote source and bit 2 a remote target, so b_t is 0 to 3: a remote folder
        // pasted into a local one gives 1 and runs webToLocalPaste, local into remote gives 2,
        // remote into remote gives 3, and both local gives 0 and false.
        byte b_t = 0;
        try {
            originPath = PathConverter.decodePercent(originPath);
            targetPath = PathConverter.decodePercent(targetPath);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (originPath.contains(WebdavSettings.httpPrefix)) 
            b_t |= 1;
        if (targetPath.contains(WebdavSettings.httpPrefix)) 
            b_t |= 2;
		Log.i(webdavLogTag, "cb_pasteFile,originPath:[" + originPath + "] targetPath:[" + targetPath + "]t_tag:" + b_t);
        // The helpers' results are not passed on, so cases 1 to 3 return true even if the helper
        // stopped early because a name was too long.
        switch (b_t) {
            case 0:
                return false;
            case 1:
                webToLocalPaste(originPath,targetPath);  
                break;
            case 2:
                localToWebPaste(originPath,targetPath);  
                break;
            case 3:
                webToWebPaste(originPath,targetPath);  
                break;
            default:
				Log.e(webdavLogTag, "Parameter error,t_tag:[" + b_t + "]");
        }
        
        return true;
    }

    /**
     * 
     * 将源文件复制到目标位置
     * 
     * @param originPath
     * @param targetPath
     * @return
     */
    @Override
    public final boolean pasteFile(String originPath, String targetPath) {
		if (originPath == null || targetPath == null)
            return false;

        byte b_t = 0;
        try {
            originPath = PathConverter.decodePercent(originPath);
            targetPath = PathConverter.decodePercent(targetPath);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        String fileName = PathConverter.getFileName(originPath);
        // The target becomes the target folder plus the source file name, made unique against
        // existing names with fubenStringResId; null means no unique name fitted, and the paste
        // ends with false.
        targetPath = generateUniqueName(targetPath + "/" + fileName, WebdavSettings.fubenStringResId);
        
        if (targetPath == null) {
			Log.e("Webdav", "File name is too long");
            return false;
        }
		Log.e("WebDav", "cb_pasteFile,originPath:[" + originPath + "] targetPath:[" + targetPath + "]");
        if (originPath.contains("http://")) 
            b_t |= 1;
        if (targetPath.contains("http://")) 
            b_t |= 2;
        FolderStats fileStats = null;
        // Stats are read while originPath still holds its host, before both paths are stripped.
        fileStats = infoProvider.getAttribute(originPath);
        originPath = super.stripHttpHost(originPath);
        targetPath = super.stripHttpHost(targetPath);

		Log.i(webdavLogTag, "cb_pasteFile,t_tag:[" + b_t + "]");
        switch (b_t) {
            case 0:
                return false;
            case 1:
                // Download command: get followed by source and target, each in double quotes.
                originPath = Const_Command.getCommand + " \"" + originPath + "\" \"" + targetPath + "\"";

                // targets outside sdcard are rejected with a toast
                if (targetPath.indexOf("sdcard") == -1) {
                    ToastUtil.show(context.getResources().getString(R.string.fm_feifa));
                    return false;
                }
                break;
            case 2:
                originPath = Const_Command.putCommand + " \"" + originPath + "\" \"" + targetPath + "\"";
                break;
            case 3:
                // Remote-to-remote copies quote both paths with single quotes instead of double
                // quotes.
                originPath = Const_Command.copyCommand + " " + "'" + originPath + "'  '" + targetPath + "'";
                break;
            default:
                originPath = null;
        }
        if (originPath != null) {
            // The broadcast goes out before the command runs and carries the full command text.
            sendPasteBroadcast(originPath, fileStats);
			Log.e("Webdav", "Cmd:" + originPath);
            SpinLocks.acquireB();
            runCommand(originPath);
            SpinLocks.releaseB();
        }
        else {
			Log.e("WebDav", "Parameter error,t_tag:[" + b_t + "]");
        }
        return true;
    }
    
    /**
     * Announces a transfer on action.clipboard.ispastefile: pastefilename holds the whole command
     * string, pastefiletotalsize is always the string false, and pastefilesize, as a decimal
     * string, is added only when stats are known; directory creation in webToWebPaste passes null.
     */
    private void sendPasteBroadcast(String cmd,FolderStats fileStats){
        Intent intent = new Intent("action.clipboard.ispastefile");  
        intent.putExtra("pastefilename", cmd);  
        intent.putExtra("pastefiletotalsize", "false");
        if (fileStats != null) {
            intent.putExtra("pastefilesize", String.valueOf(fileStats.totalSize));
        }
		context.sendBroadcast(intent);
    }
    
    @Override
    public final boolean uploadFile(String originPath, String targetPath) {
        if (originPath == null || targetPath == null) {
            return false;
        }
        try {
            // Only a remote source is decoded, so a local source path is used as given, while the
            // target is always decoded.
            if (originPath.contains(WebdavSettings.httpPrefix))
                originPath = PathConverter.decodePercent(originPath);
            targetPath = PathConverter.decodePercent(targetPath);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        FolderStats fileStats = infoProvider.getAttribute(originPath);
        originPath = super.stripHttpHost(originPath);
        targetPath = super.stripHttpHost(targetPath);

		// Builds put 'local' 'remote' with single quotes; the result is true once the command has
		// been sent.
		originPath = Const_Command.putCommand + " " + "'" + originPath + "' '" + targetPath + "'";
        sendPasteBroadcast(originPath, fileStats);
		Log.i(webdavLogTag, "cb_upload: " + originPath);
        SpinLocks.acquireB();
        runCommand(originPath);
        SpinLocks.releaseB();

        return true;
    }
    
    @Override
    public final boolean downloadFile(String originPath, String targetPath) {
        // Same steps as uploadFile but with get, and both paths are decoded unconditionally;
        // webToLocalPaste calls it for each file.
        if (originPath == null || targetPath == null) {
            return false;
        }
        try {
            originPath = PathConverter.decodePercent(originPath);
            targetPath = PathConverter.decodePercent(targetPath);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        FolderStats fileStats = infoProvider.getAttribute(originPath);
        originPath = super.stripHttpHost(originPath);
        targetPath = super.stripHttpHost(targetPath);

		originPath = Const_Command.getCommand + " '" + originPath + "' '" + targetPath + "'";
        sendPasteBroadcast(originPath, fileStats);
		Log.i(webdavLogTag, "cb_download: " + originPath);
        SpinLocks.acquireB();
        runCommand(originPath);
        SpinLocks.releaseB();

        return true;
    }

    private boolean copyFile(String originPath, String targetPath) {
        // Remote-to-remote counterpart of downloadFile using copy; webToWebPaste calls it for each
        // file.
        if (originPath == null || targetPath == null) {
            return false;
        }
        try {
            originPath = PathConverter.decodePercent(originPath);
            targetPath = PathConverter.decodePercent(targetPath);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        FolderStats fileStats = infoProvider.getAttribute(originPath);
        originPath = super.stripHttpHost(originPath);
        targetPath = super.stripHttpHost(targetPath);

		originPath = Const_Command.copyCommand + " '" + originPath + "' '" + targetPath + "'";
        sendPasteBroadcast(originPath, fileStats);
		Log.i(webdavLogTag, "copy: " + originPath);
        SpinLocks.acquireB();
        runCommand(originPath);
        SpinLocks.releaseB();

        return true;
    }

    public final List<FileEntry> refreshFileList() {
            // Emptying files first means the result holds only what the following native ls adds;
            // no lock is taken here, so listDirectory supplies lock B.
            files.clear();
			runCommand(Const_Command.lsCommand);

            // sort returns a new list, so the next ls can refill files without touching it
            return FileEntry.sort(files, connectionConfig.current()
                    .position, connectionConfig.current().selected.booleanValue());
    }

    // lists the current remote directory; the caller gets the sorted listing as a list of its own
    private List<FileEntry> listSortedFiles() {
        // Same steps as refreshFileList; the recursive pastes call it right after a cd to read one
        // source directory.
        files.clear();
        runCommand(Const_Command.lsCommand);
        return FileEntry.sort(files, connectionConfig.current().position,
                connectionConfig.current().selected.booleanValue());
    }
    
	public final String runCommand(String command) {

		// For the launcher command, the target path becomes the last separator of the current
		// directory and the text after it when that separator lies beyond the HTTP prefix length,
		// otherwise a lone separator. A directory ending in /photos gives /photos. The current
		// directory is then cleared.
		if (command.equals(Const_Command.launcherCommand)) {

            String EmsPath = getCurrentDir();
                    
			int slashLastPos = EmsPath.lastIndexOf(WebdavSettings.slashSeparator);
			if (slashLastPos > WebdavSettings.httpPrefix.length()) {
				super.setTargetPath(EmsPath.substring(slashLastPos));
			}
			else {
				super.setTargetPath(WebdavSettings.slashSeparator);
			}
			super.setCurrentDir(null);
		}

		String param1 = null, param2 = null;

		Log.i(webdavLogTag, "execCmd:" + command + "\t para1:" + param1 + "\t para2:" + param2);

		// Lock A spans only the native call, so every command sent through here reaches exeCmd
		// while holding it; the return value is always the string true.
		SpinLocks.acquireA();
		exeCmd(command, param1, param2);
		SpinLocks.releaseA();

		return "true";
	}

	public final boolean localToWebPaste(String originPath, String newFilePath) {
		try {
			// Copies a local directory tree into a remote folder, then returns true, or false when
			// no unique name fits.
			originPath = PathConverter.decodePercent(originPath);
			newFilePath = PathConverter.decodePercent(newFilePath);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
    	Stack<String> subDirectory = new Stack<String>();
    	// startDir is where the source root lands remotely; if generateUniqueName returns another
    	// name, sameName is true (meaning a conflict) and the tree goes to the renamed targetDir,
    	// each mapped path having startDir replaced by targetDir.
    	String startDir = super.resolveMixPath(originPath, newFilePath, originPath);
    	String newName = generateUniqueName(startDir,WebdavSettings.fubenStringResId);
    	if (newName == null) {
    		Log.e(webdavLogTag, "File name is too long");
    		return false;
    	}
    	boolean sameName = newName.equals(startDir) ? false : true;
    	Log.i(webdavLogTag+":local2webPaste", "webPath:" + startDir + "\t newName:" + newName + "\t conflict: "
    	        + (sameName ? "true" : "false"));
    	String targetDir = null;
        if (sameName) {
            targetDir = PathConverter.startDirName(startDir, newName);
        	this.makeDirectory(targetDir);
        }
        else {
        	this.makeDirectory(startDir);
        }

		File[] fileList;
		// Depth-first walk with an explicit stack: each subdirectory is created remotely when
		// found and pushed, so it exists before its files are uploaded when it is popped.
		// listFiles returns null for unreadable paths, which are skipped.
		subDirectory.push(originPath);
		// The static flag is set before the loop and checked after each entry, so clearing it
		// elsewhere stops the copy after the current transfer; the method still returns true.
		FeatureFlags.secondFlag = true;
		while (!subDirectory.isEmpty() && FeatureFlags.secondFlag) {
			String nextDir = subDirectory.pop();

			fileList = new File(nextDir).listFiles();
			if (fileList != null) {
				for (File ite: fileList) {
					if (ite.isDirectory()) {
						subDirectory.push(ite.getPath());
						nextDir = super.resolveMixPath(originPath, newFilePath, ite.getPath());
						if (sameName)
		    				nextDir = nextDir.replace(startDir, targetDir);
						this.makeDirectory(nextDir);
					}
					else {
						nextDir = super.resolveMixPath(originPath, newFilePath, ite.getPath());
						if (sameName)
		    				nextDir = nextDir.replace(startDir, targetDir);
						// uploadFile takes and releases lock B for each file on its own.
						this.uploadFile(ite.getPath(), nextDir);
					}
					if (!FeatureFlags.secondFlag) {
						break;
					}
				}//end for
			}
		}//end while
		subDirectory.clear();
		return true;
	}

	public final boolean webToLocalPaste(String originPath, String targetPath) {
    	Log.i(webdavLogTag, "web2localPaste, originPath: " + originPath + "targetPath :" + targetPath);
    	// The undecoded source is kept so the remote current directory can be set back to its
    	// parent after the walk, since each listing below sends a cd.
    	String rawOriginPath = originPath;
		try {
			originPath = PathConverter.decodePercent(originPath);
			targetPath = PathConverter.decodePercent(targetPath);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
    	Stack<String> dirDepot = new Stack<String>();
    	String startDir = super.resolveMixPath(originPath, targetPath, originPath);
    	String newName = generateUniqueName(startDir,WebdavSettings.fubenStringResId);
    	if (newName == null) {
    		Log.i(webdavLogTag, "File name is too long");
    		return false;
    	}
    	boolean sameName = newName.equals(startDir) ? false : true;
    	Log.i("web2localPaste", "webPath:" + startDir + "\t newName:" + newName + "\t conflict: "
    	        + (sameName ? "true" : "false"));
    	String targetDir = null;
        if (sameName) {
            targetDir = PathConverter.startDirName(startDir, newName);
            Log.i(webdavLogTag+":web2localPaste", "newName:" + newName);
            Log.i(webdavLogTag+":web2localPaste", "startDir:" + startDir);
            Log.i(webdavLogTag+":web2localPaste", "newTarget:" + targetDir);
        	this.makeDirectory(targetDir);
        }
        else {
        	this.makeDirectory(startDir);
        }
        
        List<FileEntry> dirList;
        String PP = null;
        // The local folder the whole copy must stay inside: the renamed folder on a conflict,
        // otherwise startDir.
        String localRoot = sameName ? targetDir : startDir;
    	dirDepot.push(originPath);
    	FeatureFlags.secondFlag = true;
    	while (!dirDepot.isEmpty() && FeatureFlags.secondFlag) {
    		PP = dirDepot.pop();
    		// A cd plus an ls read one remote directory; neither step takes lock B here.
    		containsFileName(PP);
    		dirList = listSortedFiles();
    		Log.i(webdavLogTag, "web2localPaste size:" + dirList.size());
    		if (dirList.size() != 0) {
    			for (FileEntry ite: dirList) {
    				PP = super.resolveMixPath(originPath, targetPath, ite.getPath());
    				if (sameName)
    					PP = PP.replace(startDir, targetDir);
    				// Entries whose mapped local path canonicalizes outside localRoot, e.g. a name
    				// with .. segments, are logged and skipped; a skipped directory is not pushed,
    				// so its subtree is skipped too.
    				if (!isInsideFolder(localRoot, PP)) {
    					Log.e(webdavLogTag, "web2localPaste, path outside target folder: " + PP);
    					continue;
    				}
    				if (ite.isDirectory()) {
    					// The remote path is pushed for later listing while its local mirror is
    					// created now.
    					dirDepot.push(ite.getPath());
    					this.makeDirectory(PP);
    				}
    				else {
    					this.downloadFile(ite.getPath(), PP);
    				}
    				if (!FeatureFlags.secondFlag) {
    					break;
    				}
    			}//end for
    		}
    	}//end while
    	dirDepot.clear();	
    	containsFileName(PathConverter.parentPath(rawOriginPath));
    	return true;
    }

	private static boolean isInsideFolder(String base, String path) {
		// Both paths are canonicalized, which resolves . and .. segments and symbolic links. The
		// child must then equal the base or start with the base plus a separator: with base
		// /sdcard/a, /sdcard/a/b passes but /sdcard/ab does not. Null input or an IOException
		// gives false.
		if (base == null || path == null)
			return false;
		try {
			String basePath = new File(base).getCanonicalPath();
			String childPath = new File(path).getCanonicalPath();
			return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies a remote directory tree to another remote location.
	 * 
	 * @param originPath
	 * @param newFilePath
	 * @return
	 */
	private boolean webToWebPaste(String originPath, String newFilePath) {
    	Log.i("Webdav", "web2localPaste, originPath: " + originPath + "targetPath :" + newFilePath);
    	try {
			originPath = PathConverter.decodePercent(originPath);
			newFilePath = PathConverter.decodePercent(newFilePath);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
    	Stack<String> dirDepot = new Stack<String>();
    	String startDir = super.resolveMixPath(originPath, newFilePath, originPath);
    	String newName = generateUniqueName(startDir,WebdavSettings.fubenStringResId);
    	if (newName == null) {
    		Log.e(webdavLogTag, "File name is too long");
    		return false;
    	}
    	boolean sameName = newName.equals(startDir) ? false : true;
    	Log.i(webdavLogTag + ":web2localPaste", "webPath:" + startDir + "\t newName:" + newName + "\t conflict: "
    	        + (sameName ? "true" : "false"));
    	String targetDir = null;
    	// On a conflict startDir is moved to the renamed folder, and replacedDir keeps the
    	// original so mapped paths can swap it for targetDir.
    	String replacedDir = null;
        if (sameName) {
            targetDir = PathConverter.startDirName(startDir, newName);
            Log.i(webdavLogTag+":web2localPaste", "newName:" + newName);
            Log.i(webdavLogTag+":web2localPaste", "startDir:" + startDir);
            Log.i(webdavLogTag+":web2localPaste", "newTarget:" + targetDir);
        	this.makeDirectory(targetDir);
        	// from here on the copy goes into the renamed directory
        	replacedDir = startDir;
        	startDir = targetDir;
        }
        else {
        	this.makeDirectory(startDir);
        }

        List<FileEntry> sourceFileList;
        String curDir;
        String targetDirPath = "";
        dirDepot.push(originPath);
        FeatureFlags.secondFlag = true;
	    // Each popped remote directory is entered with cd and listed. Subdirectories get an inline
	    // mkcol under lock B and a broadcast without size, while files go through copyFile.
	    while (!dirDepot.isEmpty() && FeatureFlags.secondFlag) {
			curDir = dirDepot.pop();
			containsFileName(curDir);
		    sourceFileList = listSortedFiles();
		    Log.i("Webdav", "web2webPaste size:" + sourceFileList.size());
			if (sourceFileList.size() != 0) {
				for (FileEntry ite: sourceFileList) {
		    		/* process the path or file */
		    		if (ite.isDirectory()) {
		    			dirDepot.push(ite.getPath());
		    			targetDirPath = super.resolveMixPath(originPath, newFilePath, ite.getPath());
		    			if (sameName)
		    				targetDirPath = targetDirPath.replace(replacedDir, targetDir);
		    			// The mapped path loses its host before it is quoted into the mkcol
		    			// command.
		    			targetDirPath = super.stripHttpHost(targetDirPath);
		                PathConverter.getFileName(targetDirPath);

		    			curDir = "mkcol \"" + targetDirPath + "\"";
		    			Log.i(webdavLogTag + ":Webdav.java", "crearDir :" + curDir);
		                sendPasteBroadcast(curDir, null);
		                SpinLocks.acquireB();
		    			runCommand(curDir);
		    			if (tempWarning != null)
		    				Log.e(webdavLogTag + ":Webdav.java", "temp_warn :" + tempWarning);
		                SpinLocks.releaseB();
		    			
		    		}
		    		else {
		    			curDir = super.resolveMixPath(originPath, newFilePath, ite.getPath());
		    			if (sameName)
		    				curDir = curDir.replace(replacedDir, targetDir);
		    			this.copyFile(ite.getPath(), curDir);
		    			
		    		}
		    		if (!FeatureFlags.secondFlag)
		    			break;
					try {
						// Pauses 5 ms after each entry; an interrupt only prints the trace and the
						// walk goes on.
						Thread.sleep(5);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}//end while
        dirDepot.clear();
        // Afterwards the remote current directory is set to the parent of startDir, which on a
        // conflict is the renamed folder rather than the original.
        containsFileName(PathConverter.parentPath(startDir));
        return true;
    }
  
}
