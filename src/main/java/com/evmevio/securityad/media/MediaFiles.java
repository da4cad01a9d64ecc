/*
 * Keeps an in-memory index of dated capture folders, mapping each yyyy-MM-dd folder name to a list
 * of MediaFile records sorted newest first. reload clears the index, scans root/capture for .jpg
 * pictures and root/record for .mp4 videos, and then sorts the folder-name list in descending
 * order. A picture folder and a video folder with the same name share one list. directoryNames and
 * filesByDirectory must stay in step: addFile, deleteFile and removeEmptyDirectories each change
 * the cache, and the deleting methods also remove files on disk. The instance is created lazily,
 * and callers receive the internal lists rather than copies.
 */
package com.evmevio.securityad.media;

import com.evmevio.securityad.core.StoragePaths;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MediaFiles
{
    private MediaFiles()
    {
    }

    /**
     * Creates the instance on the first call; the index stays empty until reload is called.
     */
    public static MediaFiles getInstance()
    {
        if (instance == null)
        {
            instance = new MediaFiles();
        }

        return instance;
    }

    /**
     * 日期命名排序.
     */
    private final static Comparator reverseOrder = new ReverseStringComparator();

    /**
     * 子目录过滤，目录格式 yyyy-MM-dd.
     */
    private final static FilenameFilter dateDirFilter = new DateDirFilter();

    /**
     * jpg格式过滤.
     */
    private final static FilenameFilter jpgFilter = new JpgFilter();

    /**
     * mp4格式过滤.
     */
    private final static FilenameFilter mp4Filter = new Mp4Filter();

    /**
     * 扫描一个路径.
     * @param dirPath 路径.
     */
    private void scanDirectory(MediaType type, String dirPath)
    {
        File dir = new File(dirPath);

        // A missing path or a plain file leaves the index untouched, so when one of the two roots
        // is absent the other still loads.
        if (!dir.exists() || !dir.isDirectory())
        {
            String message = "dirPath not exist: " + dirPath;
            return;
        }

        String imagePath = StoragePaths.getImagePath();

        // Only two cases exist: PICTURE selects the .jpg filter, and every other type selects the
        // .mp4 filter.
        FilenameFilter mediaFilter = type == MediaType.PICTURE ? jpgFilter : mp4Filter;

        // DateDirFilter checks only the name, so the isDirectory test below is what drops
        // date-named plain files.
        for (File folder : dir.listFiles(dateDirFilter))
        {
            if (!folder.isDirectory())
            {
                continue;
            }

            File[] files = folder.listFiles(mediaFilter);

            // Folders with no matching media are skipped before any map entry is created, so they
            // never appear in directoryNames.
            if (files.length == 0)
            {
                continue;
            }

            String folderName = folder.getName();

            List dirFiles = (List) filesByDirectory.get(folderName);

            // The list may already exist because the picture scan created it for the same date
            // name; videos are then appended to it and the name is not added twice.
            if (dirFiles == null)
            {
                dirFiles = new LinkedList();
                filesByDirectory.put(folderName, dirFiles);
                directoryNames.add(folderName);
            }

            for (File file : files)
            {
                if (file.isFile())
                {
                    String    camera_file_name = file.getName();
                    String camera_file_path = file.getAbsolutePath();

                    int lastDot = camera_file_name.lastIndexOf(".");
                    // The thumbnail name is the base name with .jpg appended, placed in the image
                    // directory: clip01.mp4 gives imagePath/clip01.jpg, and a picture a.jpg maps
                    // to imagePath/a.jpg.
                    String       temSuffix = -1 == lastDot ? "" : camera_file_name.substring(0, lastDot) + ".jpg";
                    StringBuilder picFullSB = new StringBuilder(imagePath).append(File.separator).append(temSuffix);

                    long lastModified = file.lastModified();

                    MediaFile mediaFile = new MediaFile(type, camera_file_name, camera_file_path, picFullSB.toString(), folderName, lastModified);

                    dirFiles.add(mediaFile);
                }
            }

            // Sorted by MediaFile.lastModified, newest first, for each folder after its files are added.
            Collections.sort(dirFiles, new ModifiedTimeComparator(this));
        }
    }


    /**
     * 删除文件集合.
     * @param folder        文件来源目录.
     * @param collection    文件集合.
     */
    private static void deleteFileSet(String folder, List collection)
    {
        // Deletion results are ignored, so a file that cannot be removed stays on disk even though
        // its record has already left the list.
        for (Iterator it = collection.iterator(); it.hasNext(); )
        {
            MediaFile f = (MediaFile) it.next();

            File      videoFile = new File(f.filePath);
            File thumbnailFile = new File(f.thumbnailPath);

            videoFile.delete();
            thumbnailFile.delete();
        }

        // File.delete removes a directory only when it is empty, so a folder that still holds
        // other files survives this step.
        String path = StoragePaths.getFolderPath(folder);
        String    metaPath = StoragePaths.getFolderMetaPath(folder);
        File        pathFile = new File(path);
        File metaPathFile = new File(metaPath);

        pathFile.delete();
        metaPathFile.delete();
    }

    /**
     * 根据文件名找出媒体文件.
     * @param dirname 目录.
     * @param name  文件名.
     * @return 成功：媒体文件,否则null.
     */
    public MediaFile findFile(String dirname, String name)
    {
        // Searches one folder's list in order for an exact fileName and returns the first match,
        // or null when the folder is not indexed or holds no such name.
        List dirFiles = (List) filesByDirectory.get(dirname);

        if (dirFiles != null)
        {
            for (Iterator iterator = dirFiles.iterator(); iterator.hasNext(); )
            {
                MediaFile file = (MediaFile) iterator.next();

                if (file.fileName.equals(name))
                {
                    return file;
                }
            }
        }

        return null;

    }

    /**
     * 获取指定目录下的文件列表.
     * @param directory 目录名.
     */
    public List getFilesByDirectory(String directory)
    {
        // Returns the cached list itself, or null for an unknown folder; changes made to it change
        // the index.
        return (List) filesByDirectory.get(directory);
    }

    /**
     * 添加文件.
     */
    public boolean addFile(MediaFile mp4)
    {
        boolean exist = false;

        // A null record or folder name is rejected with false. Otherwise the record is added to
        // memory only, and nothing is written to disk.
        if (mp4 == null || mp4.folderName == null)
        {
            return false;
        }

        // Matching uses endsWith, so a stored key that ends with the new folder name counts as
        // existing.
        for (Iterator it = directoryNames.iterator(); it.hasNext(); )
        {
            String key = (String) it.next();

            if (key.endsWith(mp4.folderName))
            {
                exist = true;
                break;
            }
        }

        if (!exist)
        {
            directoryNames.add(0, mp4.folderName); // a new date is the newest, so it goes first
            LinkedList list = new LinkedList();
            list.add(mp4);

            filesByDirectory.put(mp4.folderName, list);
        }
        else
        {
            List fileList = (LinkedList) filesByDirectory.get(mp4.folderName);
            fileList.add(0, mp4);//按照时间降序
        }

        return true;
    }

    public void reload()
    {
        // Both structures are cleared first; without this, a second reload would append duplicate
        // names to directoryNames.
        this.directoryNames.clear();
        this.filesByDirectory.clear();

        String camera_video_path = StoragePaths.getRootPath() + "/capture";
        String camera_record_path =  StoragePaths.getRootPath() + "/record";

        // The picture scan runs first, so its date names are added before names found only under
        // record; the final sort then puts the whole list in descending order.
        scanDirectory(MediaType.PICTURE, camera_video_path);
        scanDirectory(MediaType.VIDEO, camera_record_path);

        Collections.sort(this.directoryNames, new DescendingKeyComparator(this));
    }

    /**
     * 删除指定文件(包括截图).
     * @param file 文件.
     */
    public void deleteFile(MediaFile file)
    {
        // Nothing is deleted when the folder is not indexed. An emptied folder list and its name
        // stay cached until removeEmptyDirectories drops them.
        List collection = (List) filesByDirectory.get(file.folderName);

        if (collection != null)
        {
            collection.remove(file);

            File videoFile    = new File(file.filePath);
            File thumbnailFile = new File(file.thumbnailPath);

            videoFile.delete();
            thumbnailFile.delete();

            String    path = StoragePaths.getFolderPath(file.folderName);
            String metaPath = StoragePaths.getFolderMetaPath(file.folderName);

            File        pathFile = new File(path);
            File metaPathFile = new File(metaPath);

            // These deletes succeed only if the directories are now empty, so the folder
            // disappears together with its last file.
            pathFile.delete();
            metaPathFile.delete();
        }

    }

    /**
     * 获取文件夹名字列表.
     * @return  成功：列表，否则空列表.
     */
    public List getDirectoryNames()
    {
        // Returns the internal list, which is descending after reload; changing it without
        // changing the map breaks their correspondence.
        return directoryNames;
    }

    /**
     * 删除所有空目录，同时删除已经选中的文件及引用的目录.
     */
    public void removeEmptyDirectories()
    {

        // Keys of emptied folders are gathered here and removed after the loop, because removing
        // from filesByDirectory while iterating its entry set would throw
        // ConcurrentModificationException.
        List emptyKeys = new ArrayList();

        for (Iterator iterator = filesByDirectory.entrySet().iterator(); iterator.hasNext();)
        {

            Map.Entry entry = (Map.Entry) iterator.next();

            String key        = (String) entry.getKey();
            List          files = (List) entry.getValue();

            LinkedList selectedFiles = new LinkedList();

            for (Iterator it2 = files.iterator(); it2.hasNext();)
            {
                MediaFile mp4 = (MediaFile) it2.next();

                if (mp4.selected)
                {
                    selectedFiles.add(mp4);
                }
            }

            if (selectedFiles.isEmpty())
            {}
            else
            {
                // Records leave the cache before their files are deleted; a folder whose files
                // were all selected becomes empty and is dropped below.
                files.removeAll(selectedFiles);
                deleteFileSet(key, selectedFiles);
            }

            // This also catches lists that deleteFile already emptied.
            if (files.isEmpty())
            {
                emptyKeys.add(key);
            }
        }

        if (!emptyKeys.isEmpty())
        {
            for (Iterator it3 = emptyKeys.iterator(); it3.hasNext();)
            {
                String key = (String) it3.next();
                directoryNames.remove(key);
                filesByDirectory.remove(key);
            }
        }
    }


    /**
     * Set on the first getInstance call.
     */
    private static MediaFiles instance = null;
    /**
     * Folder names in display order: descending after reload, with names first seen by addFile
     * inserted at the front.
     */
    private final List               directoryNames      = new ArrayList();
    /**
     * Maps each folder name to its list of MediaFile records; reverseOrder makes iteration visit
     * keys newest first.
     */
    private final TreeMap filesByDirectory = new TreeMap(reverseOrder);

}
