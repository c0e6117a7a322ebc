package com.android.common.webdav.file;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.common.Util.App.ToastUtil;
import com.android.common.Util.file.PathConverter;
import com.android.common.webdav.ndk.Webdav;
import com.android.common.webdav.search.FileAttribute;
import com.android.common.webdav.search.FolderStats;
import com.android.weltalor_play.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * context and getCurrentDir are not declared here and come from FileProcess, which this class
 * fills in with local and Webdav operations.
 */
public final class FileLogic extends FileProcess
{
  
    /**
     * Used only in copyFileLocal, to read the source's totalSize for the paste broadcast.
     */
    FileAttribute webdavBridge;
    private Webdav webdav;
    /**
     * Polled before each chunk in copyFileLocal; set it to false from another thread to cancel a
     * local copy. It is set back to true once that copy has stopped.
     */
    public volatile boolean keepCopying = true;

    // number of copy suffixes appended when the target directory already exists
    private int copyCount;
    private String copySuffix = "";

    /** Local operations on the phone and remote ones through the Webdav on its share. */
    public FileLogic(Context context, Webdav webdav)
    {
        this.context = context;
        this.webdav = webdav;
        this.webdavBridge = new FileAttribute(webdav);
    }

    /**
     * Copies folder originPath into objectPath under its own name plus copySuffix. When that name
     * exists, copyCount grows and the suffix becomes that many copies of the fm_fuben string, each
     * preceded by a space; the method then calls itself with the same paths until a free name is
     * found or the name reaches 256 characters. Files inside are pasted through pasteFile and
     * subfolders recurse with the new folder as their target.
     */
    private boolean copyDirectory(String originPath, String objectPath)
    {
        boolean bool = true;
        int i =0;
        Log.e("FileLogic", "originPaht is : [ " + originPath + " ] and the targetPath is : [ " + objectPath + " ]");
        if ((originPath == null) || (objectPath == null))
        {
            bool = false;
            return bool;
        }
        Log.e("WebDav", "pasteDir,originPath:[" + originPath + "] targetPath:[" + objectPath + "]");
        String str1 = new File(originPath).getName();
        String str2 = new StringBuilder(String.valueOf(str1)).append(this.copySuffix).toString();
        // The trailing slash stops copying a folder into itself or its own subtree: origin
        // /sdcard/a with target /sdcard/a/b gives "/sdcard/a/b/", which starts with "/sdcard/a/"
        // and is refused, while target /sdcard/ab does not match.
        if ((new File(objectPath).getPath() + "/").startsWith(new File(originPath).getPath() + "/"))
        {
            ToastUtil.show(str1 + " : " + context.getResources().getString(R.string.fm_cannot_paste));
            bool = false;
            return bool;
        }
        // copyCount and copySuffix are reset here and once a free name is found, so a suffix
        // built for one clash does not carry into later calls.
        if (str2.length() >= 256)
        {
            this.copyCount = 0;
            this.copySuffix = "";
            bool = false;
            return bool;
        }
        File file1 = new File(originPath);
        File file2 = new File(objectPath + "/" + str2);
        Log.e("FileLogic", "newFile name is : " + objectPath + "/" + str2);
        // Example: copying a folder named x into a folder that already holds x sets copyCount to 1
        // and retries with x plus one suffix; if that exists too, the next pass builds two
        // suffixes.
        if (file2.exists())
        {
            this.copyCount = (1 + this.copyCount);
            this.copySuffix = "";
            for (int j = 1; j <= this.copyCount; j++)
            {
                this.copySuffix = (this.copySuffix + " " + context.getResources().getString(R.string.fm_fuben));
            }
            copyDirectory(originPath, objectPath);
            return bool;
        }
        this.copyCount = 0;
        this.copySuffix = "";
        // Children are copied only after the new folder has been created.
        if (file2.mkdirs())
        {
            File[] arrayOfFile = file1.listFiles();
            // listFiles gives null when the source is not a directory or cannot be read.
            if (arrayOfFile == null)
                return false;
            int k = arrayOfFile.length;
            for (; i < k; i++)
            {
                File file3 = arrayOfFile[i];
                if (file3.isFile())
                {
                    // Both paths are local here, so pasteFile's tag is 0 and the file goes to
                    // copyFileLocal.
                    pasteFile(file3.getPath(), file2.getPath());
                }
                else
                {
                    String str3 = file2.getPath();
                    copyDirectory(file3.getPath(), str3);
                }
            }
        }
        return bool;

    }

    /**
     * Announces the paste with an "action.clipboard.ispastefile" broadcast carrying the file name
     * and the source's total size, then picks a free target name through generateUniqueName and
     * copies the bytes. It returns true only when the copy has the source's length, and false for
     * a null name, an I/O error or a failed close.
     */
    private boolean copyFileLocal(String originPath, String targetPath)
    {
        boolean bool1 = false;
        PathConverter logic = PathConverter.INSTANCE;
        String str4 =  PathConverter.getFileName(originPath);
        String str1 = targetPath + "/" + str4;
        Intent localIntent = new Intent("action.clipboard.ispastefile");
        localIntent.putExtra("pastefilename", str4);
        FolderStats localWebdavFolderStats = this.webdavBridge.getAttribute(originPath);
        localIntent.putExtra("pastefiletotalsize", "false");
        localIntent.putExtra("pastefilesize", String.valueOf(localWebdavFolderStats.totalSize));
        context.sendBroadcast(localIntent);
        File srcFile = new File(originPath);
        String str2 = generateUniqueName(str1, R.string.fm_fuben);
        Log.i("FileLo", "t_newPath:" + str2);
        if (str2 == null)
            return bool1;
        File desFile = new File(str2);
        // This only logs; opening a FileOutputStream on a directory then throws
        // FileNotFoundException, which the catch below reports.
        if ((desFile.exists()) && (desFile.isDirectory()))
            Log.e("FileLogic", "Destination '" + desFile + "' exists but is a directory");
        FileInputStream in1 = null;
        FileOutputStream out = null;
        FileChannel in = null;
        FileChannel out2 = null;
        try
        {
            in1 = new FileInputStream(srcFile);
            out = new FileOutputStream(desFile);
            in = in1.getChannel();
            out2 = out.getChannel();
            // copy in chunks of 30 KB until done or cancelled
            long capacity = 30720L;
            // Each transferFrom call is capped at 30720 bytes: a 70000-byte file goes as 30720,
            // 30720 and 8560. j moves by the bytes actually moved, so a short transfer continues
            // from where it stopped.
            long size = in.size();
            long j = 0L;
            while(true)
            {
                if (!keepCopying)
                {
                    // The flag is reset so the next copy starts uncancelled. The partial file then
                    // fails the length check below and is deleted.
                    keepCopying = true;
                    break;
                }
                if (j >= size)
                    break;
                long count;
                if (size - j > capacity)
                    count = capacity;
                else
                    count = size - j;
                // transferFrom reads from the source channel's current position, which advances
                // with each read, and writes at offset j in the target.
                j = j + out2.transferFrom(in, j, count);
            }
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            ToastUtil.show(context.getResources().getString(R.string.fm_feifa) + localFileNotFoundException.getMessage());
            return bool1;
        }
        catch (IOException localIOException3)
        {
            localIOException3.printStackTrace();
            ToastUtil.show(context.getResources().getString(R.string.fm_feifa) + localIOException3.getMessage());
            return bool1;
        }
        finally
        {
            // A return inside finally replaces the method's normal result, so a failed close gives
            // false even after a full copy.
            if (out2 != null)
                try
                {
                    out2.close();
                }
                catch (IOException localIOException1)
                {
                    localIOException1.printStackTrace();
                    return bool1;
                }
            try
            {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
                if (in1 != null)
                {
                    in1.close();
                }
            }
            catch (IOException localIOException2)
            {
                localIOException2.printStackTrace();
                return bool1;
            }
        }
        // A short copy is logged, removed and false is returned; otherwise the timestamp is copied
        // and true is returned.
        if (srcFile.length() != desFile.length())
        {
            Log.e("FileLogic", "Failed to copy full contents from '" + srcFile + "' to '" + desFile + "'");
            desFile.delete();
            return bool1;
        }
        desFile.setLastModified(srcFile.lastModified());
        bool1 = true;
        return bool1;
    }

    /**
     * Deletes the tree at path depth first: each file directly, each subfolder by recursion, and
     * the folder itself last. It stops with false at the first file that cannot be deleted. A
     * subfolder left behind shows up when the parent, still not empty, fails to delete.
     */
    private boolean containsFileName(String path)
    {
        boolean bool = false;
        Log.i("FileLogic", "Delete file path is : " + path);
        File localFile1 = new File(path);
        // An unreadable folder only logs and returns false, with no toast.
        if (!localFile1.canRead())
        {
            Log.e("FileLogic", context.getResources().getString(R.string.fm_pression_fail));
            return bool;
        }
        File[] arrayOfFile = localFile1.listFiles();
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
        {
            File localFile2 = arrayOfFile[j];
            if ((localFile2.exists()) && (localFile2.isFile()))
            {
                boolean flag = localFile2.delete();
                if (!flag)
                {
                    Log.e("FileLogic", context.getResources().getString(R.string.fm_del_fail) + " : " + localFile2.getName());
                    ToastUtil.show(context.getResources().getString(R.string.fm_del_fail) + " : " + localFile2.getName());
                    return bool;
                }
                Log.i("FileLogic", context.getResources().getString(R.string.fm_delOK) + " : " + localFile2.getName());
            }
            else
            {
                containsFileName(localFile2.getPath());
            }
        }
        if (localFile1.delete())
        {
            Log.i("FileLogic", context.getResources().getString(R.string.fm_delOK) + " : " + localFile1.getName());
            bool = true;
            return bool;
        }
        Log.e("FileLogic", context.getResources().getString(R.string.fm_del_fail) + " : " + localFile1.getName());
        ToastUtil.show(context.getResources().getString(R.string.fm_del_fail) + " : " + localFile1.getName());
        return bool;
    }

    @Override
    public final boolean deleteFile(String path)
    {
        boolean bool = false;
        // A remote path goes to Webdav; File.delete removes only a file or an empty folder.
        if (path.contains("http://"))
            bool = this.webdav.deleteFile(path);
        else
        {
            Log.e("FileLogic", "FileLogic here to delete file????");
            bool = new File(path).delete();
        }
        return bool;
    }

    @Override
    public final boolean deleteDirectory(String path)
    {
        boolean bool = false;
        // Local folders are removed through the recursive walk in containsFileName.
        if (path.contains("http://"))
            bool = this.webdav.deleteDirectory(path);
        else
        {
            Log.e("FileLogic", "FileLogic here to delete dir!!!");
            bool = containsFileName(path);
        }
        return bool;
    }

    @Override
    public final boolean downloadFile(String originPath, String targetPath)
    {
        // Both transfer methods pass their paths unchanged to Webdav.
        return this.webdav.downloadFile(originPath, targetPath);
    }

    @Override
    public final boolean uploadFile(String originPath, String targetPath)
    {
        return this.webdav.uploadFile(originPath, targetPath);
    }

    /**
     * Creates a directory named path inside the current directory and reports the outcome
     * with a toast.
     */
    @Override
    public final boolean processFile(String path)
    {
        boolean bool = false;
        String str = super.getCurrentDir();
        File localFile = new File(str + File.separator + path);
        try
        {
            // Existence is checked before the name. A name holding '/' or '\' is rejected, since
            // "a/b" would otherwise make nested folders through mkdirs.
            if ((localFile.exists()) || (localFile.isDirectory()))
            {
                ToastUtil.show(context.getResources().getString(R.string.fm_exists));
                return bool;
            }
            if ((path.indexOf("/") != -1) || (path.indexOf("\\") != -1))
            {
                ToastUtil.show(context.getResources().getString(R.string.fm_feifa));
                return bool;
            }
            if (localFile.mkdirs())
            {
                ToastUtil.show(context.getResources().getString(R.string.fm_createfile_ok));
                bool = true;
                return bool;
            }
            ToastUtil.show(context.getResources().getString(R.string.fm_createfile_fail));
            return bool;
        }
        catch (Exception localException)
        {
            // Exceptions here, such as a SecurityException from exists or mkdirs, are only logged
            // and give false.
            Log.i("FileLogic", "error : Create file is failed!!" + localException);
        }
        return bool;
    }

    @Override
    public final boolean pasteDirectory(String originPath, String targetPath)
    {
        boolean bool = true;
        if ((originPath == null) || (targetPath == null))
            return !bool;
        Log.e("WebDav", "cb_pasteDir,originPath:[" + originPath + "] targetPath:[" + targetPath + "]");
        // bit 1: source is remote, bit 2: target is remote
        int i = 0;
        if (originPath.contains("http://"))
            i = 0x1 | i;
        if (targetPath.contains("http://"))
            i |= 2;
        Log.e("FileLogic", "FileLogic tag ,t_tag:[" + i + "]");
        switch (i)
        {
            default:
                break;
            case 0:
                bool = copyDirectory(originPath, targetPath);
                break;
            case 1:
                bool = this.webdav.webToLocalPaste(originPath, targetPath);
                break;
            case 2:
                bool = this.webdav.localToWebPaste(originPath, targetPath);
        }

        // The copy's own result is returned, so a failed copy gives false.
        return bool;
    }

    @Override
    public final boolean pasteFile(String originPath, String targetPath)
    {
        boolean bool = true;
        if ((originPath == null) || (targetPath == null))
            return	!bool;
        String str1 = null;
        PathConverter logic = PathConverter.INSTANCE;

        int i = 0;
        // The name is needed only for the put command, since copyFileLocal extracts it again
        // itself.
        String str3 = PathConverter.getFileName(originPath);
        Log.e("WebDav", "cb_pasteFile,originPath:[" + originPath + "] targetPath:[" + targetPath + "]");
        // bit 1: source is remote, bit 2: target is remote
        if (originPath.contains("http://"))
            i = 0x1 | i;
        if (targetPath.contains("http://"))
            i |= 2;
        Log.e("FileLogic", "FileLogic tag ,t_tag:[" + i + "]");
        switch (i)
        {
            default:
                break;
            case 0:
                bool = copyFileLocal(originPath, targetPath);
                break;
            case 1:
                bool = this.webdav.pasteFile(originPath, targetPath);
                break;
            case 2:
                // Example: origin /sdcard/x.txt gives put "/sdcard/x.txt" "<stripped
                // target>/x.txt", and the command is run after the switch.
                str1 = "put \"" + originPath + "\" \"" + stripHttpHost(targetPath) + "/" + str3 + "\"";
        }

        if (str1 != null)
        {
            Log.e("Webdav", "Cmd:" + str1);
            this.webdav.runCommand(str1);
        }
        // As with pasteDirectory, a failed copy gives false.
        return bool;
    }
}
