/*
 * Static helpers for the Android file system. They read files as text, Base64 or bitmaps, and
 * write text, Base64-decoded bytes and PNG images. They also create, delete, copy and move files
 * and directory trees, open buffered log readers and writers, and hand a file to other apps
 * through share or view intents. Most methods catch their own exceptions, print the stack trace
 * and report failure as a null, empty or false result instead of throwing. Stream cleanup goes
 * through closeIo. A move copies first, then sameTree compares source and destination, and only a
 * match lets the source be deleted.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file.simple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * 文件目录操作工具类
 */
public final class FileUtils {

	/**
	 * 获取文件夹及其中文件列表
	 * @param folderPath 路径
	 * @return 文件列表，当非文件夹或不存在时返回null
	 */
	public static File[] getFileList(String folderPath ) {
		// Stays null when the path does not exist; listFiles also gives null for a plain file, so
		// callers must check for null.
		File[] filePath = null;
	    try {
	        File file = new File(folderPath);
	        if (file.exists()){
	        	filePath = file.listFiles();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return filePath;
	}

	/**
	 * 读取txt文件内容(默认不保留换行符)
	 * @param srcFileName: 文件路径和名称
	 * @param encoding: 读文件使用的编码格式
	 */
	public static String readText(String srcFileName, String encoding) throws IOException {
		// Passes isLineFeed as false, so lines are joined with no separator: a file with lines "a"
		// and "b" comes back as "ab".
		return readText(srcFileName,encoding,false);
	}

	/**
	 * 读取txt或其他格式文件内容(自定义保留/去掉换行符)
	 * @param srcFileName: 文件路径和名称
	 * @param encoding: 读文件使用的编码格式
	 * @param isLineFeed: 是否保留换行符号
	 */
	public static String readText(String srcFileName, String encoding, boolean isLineFeed) throws IOException {
		String str = "";
		InputStream in = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		// A null or empty path returns null, while a failure to open the file leaves str as the
		// empty string, so the two cases can be told apart.
		if (srcFileName == null || "".equals(srcFileName)) return null; //文件路径为空则直接返回null
		// encoding must be non-null because it is trimmed before any check; an empty or blank
		// value selects the platform default charset below.
		encoding  = encoding.trim();
		StringBuilder sbFile =  new StringBuilder();
		try {
			in = new FileInputStream(srcFileName);        //打开文件
			if ("".equals(encoding))
				inputStreamReader = new InputStreamReader(in);
			else
				inputStreamReader = new InputStreamReader(in, encoding);
			reader =  new BufferedReader(inputStreamReader); //设置按行读文件

			/**判断当前安卓系统版本，依此决定使用相应的换行符**/
			String newLine = "\r\n";
			// From API 19 the platform line separator is used; older systems keep CRLF.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) newLine = System.lineSeparator();

			String line;
			// A read error partway through does not abort: the exception text is appended to what
			// was read so far, so the result can end in an error message instead of file text.
			try {
				/**循环读入文本里面的内容，读取出错时记录异常信息并退出循环**/
				while ((line = reader.readLine()) != null) {
					sbFile.append(line);
					if(isLineFeed) sbFile.append(newLine); //根据需要决定是否添加换行符
				}
			} catch (Exception e) {
				sbFile.append(e.toString());//读取出错时记录异常信息
				if(isLineFeed) sbFile.append(newLine); //根据需要决定是否添加换行符
			}

			str = sbFile.toString();
			// Only the final separator is cut: lines "a" and "b" with isLineFeed true build
			// a+sep+b+sep, and the result is a+sep+b.
			if (isLineFeed && str.endsWith(newLine)) str = str.substring(0, str.length() - newLine.length());  //去掉最后一个换行符
		} catch (Exception e) {
		} finally {
			// Each stream object is closed on its own through closeIo, which skips null, so an
			// early failure still releases whatever had been opened.
			closeIo(in);
			closeIo(inputStreamReader);
			closeIo(reader);
		}
		return str;
	}


	/**
	 * 读取文件内容
	 */
	public static String readTxtFile(File file, String charsetName) {
		// Any failure, such as a missing file or an unknown charset, is printed and gives the
		// empty string, never null; lines are joined with no separator.
		String result = null;
		try (FileInputStream fileStream = new FileInputStream(file);
			 InputStreamReader streamReader = new InputStreamReader(fileStream, charsetName)) {
			try (BufferedReader reader = new BufferedReader(streamReader)) {
				StringBuilder content = new StringBuilder();
				for (String line = null; (line = reader.readLine()) != null; ) {
					content.append(line);
				}
				result = content.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result == null ? "" : result;
	}
	
	public static String readBase64(String fileName) {

		// Null, empty or missing paths give null, and so does any read error below.
		if (fileName == null || fileName.equals("")) return null;
		File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}
		
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        Base64OutputStream base64 = null;
        try {
        	inputStream = new FileInputStream(file.getAbsolutePath());
        	// The file is streamed in 8 KB chunks through the encoder, so only the encoded text
        	// builds up in bos, not the raw bytes as well.
        	byte[] buffer = new byte[8192];
        	int bytesRead;
        	bos = new ByteArrayOutputStream();
        	base64 = new Base64OutputStream(bos, Base64.DEFAULT);
        	while ((bytesRead = inputStream.read(buffer)) != -1) {
        		base64.write(buffer, 0, bytesRead);
        	}
        	// 关闭编码流以写出剩余的编码数据
        	base64.close();
        	// The encoder must be closed before this point or its last partial group would be
        	// missing; the DEFAULT flag wraps the encoded text into lines.
        	return bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	closeIo(bos);
        	closeIo(inputStream);
        	closeIo(base64);
        }
        return null;
	}

	/**
	 * 关闭流
	 */
	public static void closeIo(Closeable closeable) {
		// Null is ignored and close errors are only printed, so finally blocks can pass streams
		// that were never opened.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Bitmap readBitmap(String fileName) {
		
		// Null, empty or missing paths give null; decodeFile also returns null when the content is
		// not a decodable image.
		if ((fileName == null || "".equals(fileName))) return null; //文件路径为空则直接返回null
		
		File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}

		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// ARGB_8888 uses four bytes per pixel, so a 100x100 image takes about 40,000 bytes in
		// memory.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

		return bmp;
	}

	/**
	 * 新建目录(文件夹)
	 * @param folderPath 文件夹所在路径
	 * @return 文件夹路径
	 */
	public static String createFolder(String folderPath) {
	    try {
	        File myFolderPath = new File(folderPath);
            if (!myFolderPath.exists()) {
            	// mkdirs creates missing parents too; its result is not checked, so the input path
            	// is returned whether or not creation worked.
            	myFolderPath.mkdirs();
            }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return folderPath;
	}

	/**
	 * 新建多级目录(文件夹)
	 * @param folderPath 第一级目录
	 * @param paths 其他级目录，单个目录直接输入须在英文半角下。多级目录用|隔开, 可以输入空格,但点不算, 如: a|b |c  ;  a|b|c
	 * @return 最后一级目录的路径
	 */
	public static String createFolders(String folderPath, String paths) {
		try {
			String sPath;
	        // Each segment between | characters is trimmed and added as one more nested level, and
	        // folderPath grows with each one.
	        StringTokenizer st = new StringTokenizer(paths, "|");
	        while (st.hasMoreTokens()){
	        	sPath = st.nextToken().trim();
	        	// Example: base "/sdcard" with "a|b |c" creates /sdcard/a, /sdcard/a/b and
	        	// /sdcard/a/b/c and returns the last. A base with no slash gets the segment plus a
	        	// trailing slash: "x" with "a|b" gives "xa/", then "xa/b".
	        	if (folderPath.lastIndexOf("/") != -1) {
	        		folderPath = createFolder(folderPath + (folderPath.endsWith("/") ? "" : "/") + sPath);
	        	} else {
	        		folderPath = createFolder(folderPath + sPath + "/");
	        	}
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return folderPath;
	}

	/**
	 * 新建文件路径+名称
	 * @param filePathAndName 文件路径和名称
	 * @return 文件路径
	 */
	public static File createFile(String filePathAndName) {
		return createFile(new File(filePathAndName));
	}

	/**
	 * An existing file is returned untouched; otherwise createNewFile is tried, which fails if the
	 * parent directory is missing, and the File object is returned either way.
	 */
	public static File createFile(File myFilePath) {
        if (!myFilePath.exists()) {
        	try {
        		myFilePath.createNewFile();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
		return myFilePath;
	}
	
	/**
	 * 创建文本文件(使用默认编码)
	 * @param filePathAndName: 文件路径和名称
	 * @param fileContent: 要写入文件里的文本内容内容
	 */
	public static void createFile(String filePathAndName, String fileContent) {
	    try {
	        File myFilePath = new File(filePathAndName);

	        if (!myFilePath.exists()) myFilePath.createNewFile(); //如果不存在则新建文件

	        // FileWriter opened without append truncates, so earlier content is replaced; println
	        // adds a line separator after fileContent.
	        FileWriter resultFile = new FileWriter(myFilePath);
	   	    PrintWriter myFile = new PrintWriter(resultFile); //创建文本写入工具
	   	    myFile.println(fileContent); //写入文本

	   	    //关闭流
	   	    myFile.close();
	   	    resultFile.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
	 * 创建文本文件(可自定义编码方式)
	 * @param filePathAndName: 文件路径和名称
	 * @param fileContent: 要写入文件里的文本内容内容
	 * @param encoding: 编码方式
	 */
	public static void createFile(String filePathAndName, String fileContent, String encoding) {
	    try {
	        File myFilePath = new File(filePathAndName);
	        
	        if (!myFilePath.exists()) myFilePath.createNewFile();//不存在则新建文件

	        // This constructor also truncates; an unsupported encoding name throws here and is
	        // only printed, so a file created just above stays empty.
	        PrintWriter myFile = new PrintWriter(myFilePath, encoding); //创建文本写入工具
	   	    myFile.println(fileContent); //写入文本

	   	    //关闭流
	   	    myFile.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	public static boolean writeText(File file, String str) {
		// Defaults to appending to the file.
		return writeText(file, str, true);
	}
	
	public static boolean writeText(File file, String str, boolean append) {
		FileOutputStream fos = null;
        try {
            // In overwrite mode the old file is deleted before reopening; str.getBytes uses the
            // platform default charset.
            if (!append && file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file.getAbsolutePath(), append);
            byte[] temp = str.getBytes();
            fos.write(temp);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
	
	public static boolean writeBase64String(File file, String base64Str) {
        
    	FileOutputStream fos = null;
        try {
            // Any existing file is deleted before decoding, so invalid Base64
            // (IllegalArgumentException) returns false with the old file already gone; the append
            // flag then writes into a fresh file.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file.getAbsolutePath(), true);
            fos.write(Base64.decode(base64Str, Base64.DEFAULT));
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
	
	public static boolean writeBitmap(File file, Bitmap bmp) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file.getAbsolutePath());
			// PNG is lossless, so the quality value 100 has no effect; the stream above truncates
			// any existing file.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 删除文件
	 * @param filePathAndName 文件路径和名称
	 * @return boolean
	 */
	public static boolean delFile(String filePathAndName) {
	    // False both when the file is absent and when delete fails.
	    boolean bea = false;
	    try {
	        File myDelFile = new File(filePathAndName);
	        if (myDelFile.exists()) {
	        	bea = myDelFile.delete();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return bea;
	}

	/**
	 * 删除文件夹及其中内容
	 * @param folderPath 文件夹所在路径
	 */
	public static void delFolder(String folderPath) {
	    try {
	    	// The contents must go first because File.delete removes only empty directories.
	    	delAllFile(folderPath); //删除完里面所有内容
	    	File myFilePath2 = new File(folderPath);
	    	myFilePath2.delete(); //删除空文件夹
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
	 * 删除指定文件夹下所有文件
	 * @param path 文件夹所在路径
	 * @return 是否删除过子文件夹
	 */
	public static boolean delAllFile(String path) {
	    // Returns true only if at least one subdirectory was found; a missing path or a plain file
	    // returns false and deletes nothing.
	    boolean bea = false;
	    
	    File file = new File(path);
        if (!file.exists()) {
        	return bea;
        }
        
        if (!file.isDirectory()) {
            return bea;
        }
        
	    String[] tempList = file.list();
	    File temp = null;
	    if (tempList != null && tempList.length > 0) {
		    for (String name : tempList) {
		       // Accepts the path with or without a trailing separator.
		       if (path.endsWith(File.separator)) {
		          temp = new File(path + name);
		       } else {
		           temp = new File(path + File.separator + name);
		       }
		       
	           if (temp.isFile()) {
	        	   temp.delete();
	           }
	           
	           if (temp.isDirectory()) {
	        	   // Subdirectories are emptied recursively and then removed; delFolder runs
	        	   // delAllFile on the same path again before deleting the directory itself.
	        	   delAllFile(path+"/"+ name); //先删除文件夹里面的文件
	        	   delFolder(path+"/"+ name); //再删除空文件夹
	        	   bea = true;
	           }
		    }
	    }
	    return bea;
	}

	/**
	 * 复制单个文件
	 * @param oldPathFile 准备复制的文件源
	 * @param newPathFile 拷贝到新绝对路径带文件名
	 */
	public static void copyFile(String oldPathFile, String newPathFile) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
	        int byteRead;
	        File oldFile = new File(oldPathFile);
	        // A missing source copies nothing and creates no target; an existing target is
	        // overwritten.
	        if (oldFile.exists()) {
	        	inStream = new FileInputStream(oldPathFile);
	        	fs = new FileOutputStream(newPathFile);
	            byte[] buffer = new byte[2048];
	            while ((byteRead = inStream.read(buffer)) != -1) {
	            	fs.write(buffer, 0, byteRead);
	            }
	        	fs.flush();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	closeIo(inStream);
	    	closeIo(fs);
	    }
	}

	/**
	 * 复制整个文件夹中的所有文件及文件夹
	 * @param oldPath String 准备复制的文件夹源
	 * @param newPath String 拷贝到新绝对路径
	 */
	public static void copyFolder(String oldPath, String newPath) {
		Closeable output = null;
		Closeable input = null;
	    try {
	    	File newFolder = new File(newPath);
	    	if (!newFolder.exists()) {
	    		// The target directory is created even when the source is missing or empty.
	    		newFolder.mkdirs(); //如果文件夹不存在 则建立新文件夹
	    	}
	        File oldFile = new File(oldPath);
	        // list returns null for a missing path or a plain file, so then nothing is copied.
	        String[] fileList = oldFile.list();
	        File tempFile;
	        if (fileList != null && fileList.length > 0) {
		        for (String temp : fileList) {
		           if (oldPath.endsWith(File.separator)) {
		              tempFile = new File(oldPath + temp);
		           } else {
		               tempFile = new File(oldPath + File.separator + temp);
		           }
		           
		           // Each file's streams are closed right after its copy so handles do not build
		           // up over a large folder; the finally block only catches a pair left open by an
		           // exception.
		           if (tempFile.isFile()) {
					   input = new FileInputStream(tempFile);
					   output = new FileOutputStream(newPath + "/" + tempFile.getName());
		        	   byte[] b = new byte[1024 * 5];
		        	   int len;
		        	   while ((len = ((InputStream) input).read(b)) != -1) {
						   ((FileOutputStream) output).write(b, 0, len);
		        	   }
		        	   ((FileOutputStream) output).flush();
		        	   closeIo(input);
		        	   closeIo(output);
		           }
		           
		           //如果是子文件夹
		           if (tempFile.isDirectory()) {
		        	   // Subfolders recurse with the same name under the target. An exception on
		        	   // any entry ends the whole walk, so later entries are not copied.
		        	   copyFolder(oldPath + "/" + temp, newPath + "/" + temp);
		           }
		        }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	closeIo(input);
	    	closeIo(output);
	    }
	}

	/**
	 * 移动文件
	 * @param oldPath String 文件的绝对路径
	 * @param newPath String 移动到新的绝对路径下
	 */
	public static void moveFile(String oldPath, String newPath) {
		// The source is deleted only when sameTree finds a destination file of the same length, so
		// a failed or partial copy leaves the original in place.
		copyFile(oldPath, newPath); //复制文件
		if (sameTree(new File(oldPath), new File(newPath))) {
			delFile(oldPath); //删除文件
		}
	}

	/**
	 * 移动文件及文件夹下所有文件
	 * @param oldPath String 文件的绝对路径
	 * @param newPath String 移动到新的绝对路径下
	 */
	public static void moveFolder(String oldPath, String newPath) {
		 copyFolder(oldPath, newPath); //复制文件或文件夹
		 // Same check as moveFile, applied to the whole tree before delFolder removes the source.
		 if (sameTree(new File(oldPath), new File(newPath))) {
			 delFolder(oldPath); //删除文件或文件夹
		 }
	}

	/**
	 * Compares structure and sizes, not content. Each entry under a source directory must exist in
	 * dst with the same kind, and each file must have the same byte length; extra entries in dst
	 * are ignored. A source directory whose list is null counts as a mismatch.
	 */
	private static boolean sameTree(File src, File dst) {
		if (src.isDirectory()) {
			String[] names = src.list();
			if (names == null || !dst.isDirectory()) return false;
			for (String n : names) {
				if (!sameTree(new File(src, n), new File(dst, n))) return false;
			}
			return true;
		}
		return dst.isFile() && dst.length() == src.length();
	}
	
	/**
	 * 创建日志文件输出流(追加写入)
	 * @param fileDir String
	 * @param fileName String
	 */
	public static BufferedWriter getWriter(String fileDir, String fileName) {
        try {
        	//获取目录(没有则创建)
			File pathDir = new File(fileDir);
			if (!pathDir.exists()) {
				pathDir.mkdirs(); //创建多级目录
			}
			
			//获取指定文件对象
            File logFile = new File(fileDir, fileName);
            if (!logFile.exists()) logFile.createNewFile(); //如果指定文件不存在则自行创建
            // The directory and file are created if needed, and the writer opens in append mode so
            // each new writer adds to the existing log. The caller owns the writer and must close
            // it. Null on any failure.
            return new BufferedWriter(new FileWriter(logFile.getPath(), true));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;
    }

    /**
     * 创建日志文件输入流
     * @param fileDir String
     * @param fileName String
     * @param encoding 程序端文件编码
     */
    public static BufferedReader getReader(String fileDir, String fileName, String encoding) {
        FileInputStream in = null;
        try {
            // The file is not created when missing; opening then fails and null is returned.
            File logFile = new File(fileDir, fileName);
            in = new FileInputStream(logFile);
            InputStreamReader inputStreamReader = new InputStreamReader(in, encoding);
            return new BufferedReader(inputStreamReader);
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// If the encoding is unsupported, the stream already opened is closed here before null
        	// is returned.
        	closeIo(in);
        }
        return null;
    }

	/**
	 * 分享文件到其他App打开或编辑（使用系统通用分享方式）
	 * @param context 上下文
	 * @param file 文件对象
	 * @param subject 调出第三方app列表界面的顶部标题
	 */
	public static void shareFileWith(Context context, File file, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*");
		try {
			intent.putExtra(Intent.EXTRA_STREAM, Utils.getUri(context, intent, file));
			context.startActivity(Intent.createChooser(intent, subject));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开/编辑文件（按文件后缀选择打开方式）
	 * @param context 上下文
	 * @param file 文件对象
	 * @param fileSuffix 文件后缀，如：jpg、doc、xls、csv等
	 */
	public static void openFileWith(Context context, File file, String fileSuffix) {
		// NEW_TASK lets this start from a context that is not an Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addCategory(Intent.CATEGORY_DEFAULT);
		String fileType;
		if (fileSuffix.equalsIgnoreCase("jpg") || fileSuffix.equalsIgnoreCase("JPG")
				|| fileSuffix.equalsIgnoreCase("jpeg") || fileSuffix.equalsIgnoreCase("JPEG")
				|| fileSuffix.equalsIgnoreCase("png") || fileSuffix.equalsIgnoreCase("PNG")
				|| fileSuffix.equalsIgnoreCase("gif") || fileSuffix.equalsIgnoreCase("GIF")) {
			//图片
			fileType = "image/*";
		} else if (fileSuffix.equalsIgnoreCase("doc") || fileSuffix.equalsIgnoreCase("docx")
				|| fileSuffix.equalsIgnoreCase("xls")
				|| fileSuffix.equalsIgnoreCase("ppt")
				|| fileSuffix.equalsIgnoreCase("DOC") || fileSuffix.equalsIgnoreCase("DOCX")
				|| fileSuffix.equalsIgnoreCase("XLS")
				|| fileSuffix.equalsIgnoreCase("PPT")) {
			//文档
			fileType = "application/msword";
		} else if(fileSuffix.equalsIgnoreCase("csv")){
			//csv文件
			fileType = "text/comma-separated-values";
		} else {
			//其他文件都按文本打开
			fileType = "text/*";
		}
		// If the Uri cannot be built or no app handles the type, the error is printed and a toast
		// tells the user.
		try {
			intent.setDataAndType(Utils.getUri(context, intent, file), fileType);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.error(context, context.getString(R.string.tips_open_file_error)).show();
		}
	}

}
