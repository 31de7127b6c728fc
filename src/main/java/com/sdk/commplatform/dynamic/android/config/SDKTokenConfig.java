/*
 * Keeps two shared settings, token and phonenumber, in public static fields that other code reads.
 * loadTokenConfig fills them from an AES-128 encrypted properties file at EXTERNAL_CHANNEL_PATH.
 * It decrypts the file with AESKEY.getKey3() and also saves the phone number to
 * SDKSharePreference. byteToFile writes a byte array to a path under an exclusive file lock and
 * returns null when the lock is held or the write fails. closeStream is the null-tolerant close
 * that byteToFile uses for its streams.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.Properties;

public class SDKTokenConfig {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "SDKTokenConfig";

    /**token
     * {@linkplain String}*/
    public static String token = "";

    /**phonenumber
     * {@linkplain String}*/
    public static String phonenumber = "";

    /**外部存储渠道文件路径
     * {@linkplain String}*/
    public static final String EXTERNAL_CHANNEL_PATH = Environment.getExternalStorageDirectory()+
            "/"+SDKConfig.projectID+
            "/"+SDKConfig.sharePackageName+
            "/share";

    /**读取InputStream的byte字节
     * {@linkplain InputStream}
     * @return byte[]*/
    private static byte[] readStreamBytes(InputStream is) throws IOException {

        // Copies the stream one byte at a time until read() returns -1, so an empty stream gives
        // an empty array. The stream is not closed here; the caller keeps ownership of it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int temp;

        while ((temp = is.read()) != -1){
            bos.write(temp);
        }

        return bos.toByteArray();
    }

    /**byte字节转换File
     * {@linkplain File}
     * @param bytes 数据
     * @param path 转换后的存储地址
     * */
    public static File byteToFile(byte[] bytes,String path){

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        FileLock fileLock = null;
        File file = null;

        try {
            file = new File(path);
            // Parent folders are made only for a file that does not exist yet; if mkdirs fails the
            // method returns null before opening anything.
            if (!file.exists()){
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()){
                    if (!parentFile.mkdirs()){
                        return null;
                    }
                }
            }

            // Opened without emptying the file: only the holder of the lock empties it.
            fos = new FileOutputStream(file, true);
            fileLock = fos.getChannel().tryLock();

            // tryLock does not wait: a null lock means another holder has it, so this call writes
            // nothing and returns null.
            if (fileLock == null){
                return null;
            }

            // Truncating after taking the lock makes the write a full replacement, because the
            // stream was opened in append mode and would otherwise add the bytes after the old
            // content.
            fos.getChannel().truncate(0);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();

            return file;
        }catch (IOException e){
            // On a write error the file at the path is deleted, even if it existed before the
            // call, so a half-written file is not left behind.
            if (file != null && !file.delete()){
                Logger.d(TAG, "file delete error");
            }
            Logger.e(TAG,"byteToFile error",e);
        }finally {
            try {
                if (fileLock != null){
                    fileLock.release();
                }
            }catch (IOException e){
                Logger.e(TAG,"fileLock.release() error");
            }
            closeStream(bos);
            closeStream(fos);
        }
        return null;
    }

    /**关闭流
     * {@linkplain Closeable}
     * */
    public static boolean closeStream(Closeable stream){
        // Returns true for a null stream or a clean close, and false only when close() throws.
        if (stream != null) try {
            stream.close();
        } catch (IOException e) {
            Logger.e(TAG,"close stream error",e);
            return false;
        }

        return true;
    }

    /**加载文件
     * {@linkplain Context}
     * */
    public static int loadTokenConfig(final Context context){
        Properties properties = new Properties();

        // The path is fixed at class load from SDKConfig.projectID and SDKConfig.sharePackageName,
        // so every call reads the same file.
        File file = new File(EXTERNAL_CHANNEL_PATH);

        InputStream inputStream = null;
        try {
            if (file.exists()){
                inputStream = new FileInputStream(file);
            }

            // A missing file leaves inputStream null, and the method returns -1 without reading
            // anything.
            if (inputStream == null) {
                Logger.d(TAG,"loadTokenConfig fail");
                return -1;
            }

            //获取Token配置 [AES128加密]
            String content = AES.aes128decrypt(readStreamBytes(inputStream),AESKEY.getKey3());

            //prop装载文件
            Logger.d(TAG,"loadTokenConfig prop.load");
            properties.load(new ByteArrayInputStream(content.getBytes("UTF-8")));
            //获取token属性
            String tmpToken = properties.getProperty("Token");
            // A missing Token key leaves the previous static value as it was, so a reload never
            // clears a token that was loaded earlier.
            if (tmpToken != null){
                token = tmpToken;
                Logger.d(TAG,"loadTokenConfig token loaded");
            }

            //获取phonenumber属性
            String tmpPhoneNumber = properties.getProperty("PhoneNumber");
            if (tmpPhoneNumber != null){
                phonenumber = tmpPhoneNumber;
                Logger.d(TAG,"loadTokenConfig phonenumber = " + phonenumber);
                // Only a phone number that is present in the file is saved to preferences.
                SDKSharePreference.setPhoneNumber(context,phonenumber);
            }

            // Returns 0 on a successful parse even when neither key was in the file.
            return 0;

        }catch (IOException e){
            Logger.e(TAG,"e = ",e);
        }catch (Exception e){
            // Any other failure, including one thrown while decrypting or by a null decrypted
            // string, is logged and ends in -1.
            Logger.e(TAG,"e = ",e);
        }finally {

            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG,"e = ",e);
                }
            }

        }


        // Reached only through the catch blocks, so -1 means the file was read but could not be
        // decrypted or parsed.
        return -1;
    }

}
