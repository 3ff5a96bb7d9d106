/*
 * Keeps account data in JSON text files under the app's files folder, one file per game id and
 * kind: a giant_ file for the account list and a visitor_ file for visitor text. createAccountFile
 * builds the path and creates the file if needed, and all four read and write methods go through
 * it. readFileDataToDB copies the file list into DBManager only when the database is empty, and
 * readDBDateToFile overwrites the file with the database contents, so the file is a copy of the
 * database that can refill it. Most I/O errors are printed and swallowed rather than thrown.
 */
package com.evvenia.gup.common;

import android.content.Context;
import android.text.TextUtils;

import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sqlDb.DBManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 将数据保存到文件中
 */
public class GiantAccountUtil {
    /**
     * These path pieces are joined by plain string concatenation, so each keeps its leading slash;
     * e.g. a files dir of /data/x/files, game id 123 and the giant prefix give
     * /data/x/files/com.evvenia.gup/giant_123.json.
     */
    private static String FILE_SAVE_PATH = "/com.evvenia.gup";
    private static String FILE_SAVE_GIANT_NAME = "/giant_";
    private static String FILE_SAVE_VISITOR_NAME = "/visitor_";
    private static String FILE_SAVE_FOTMAT = ".json";

    /**
     * Returns the folder even when mkdirs fails, so a later createNewFile inside it can throw
     * IOException; returns null only if building the path throws.
     */
    private static File createFileDir(Context context) {
        File appDir = null;
        try {
            // The app's own files folder, which other apps can't read or change.
            appDir = new File(context.getFilesDir() + FILE_SAVE_PATH);
            //如果文件夹不存在则创建文件夹
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appDir;
    }

    /**
     * 创建游戏账户信息文件
     */
    private static File createAccountFile(Context context, String fileName) {
        File fileDir = createFileDir(context);
        File accountFile = null;
        try {
            // The game id comes from the live user info first and from shared preferences second,
            // so the file name follows the current game and each game keeps its own accounts.
            String userGameId = IZTLibBase.getUserInfo().get("game_id");
            if (TextUtils.isEmpty(userGameId)) {
                userGameId = ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(), "game_id");
            }
            fileName += userGameId + FILE_SAVE_FOTMAT;
            // fileDir is null only when createFileDir failed; the fallback puts the file straight
            // in the files folder without creating it, so readers see length 0 and treat it as
            // empty.
            if (fileDir != null) {
                accountFile = new File(fileDir + fileName);
                if (!accountFile.exists()) {
                    accountFile.createNewFile();
                }
            } else {
                accountFile = new File(context.getFilesDir(), fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                accountFile = new File(context.getFilesDir(), fileName);
            } catch (Exception e1) {
                e1.printStackTrace();
                accountFile = null;
            }
        }
        return accountFile;
    }

    /*
    * 获取账户信息
    * */
    public static List<AccountBean> getAccountInfo(Context context) {
        FileInputStream fis = null;
        BufferedReader bReader = null;
        List<AccountBean> account = new ArrayList<>();
        try {
            File accountFile = createAccountFile(context, GiantAccountUtil.FILE_SAVE_GIANT_NAME);
            // A missing or zero-length file, including one emptied by readDBDateToFile, returns
            // the initial empty list without parsing.
            if (accountFile != null && accountFile.length() > 0) {
                fis = new FileInputStream(accountFile);
                bReader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder builder = new StringBuilder();
                String accountStr;
                // readLine strips line breaks, so lines are joined with no separator; whitespace
                // between JSON tokens is optional, so the text still parses.
                while ((accountStr = bReader.readLine()) != null) {
                    builder.append(accountStr);
                }
                Gson gson = new Gson();
                account = gson.fromJson(builder.toString(), new TypeToken<List<AccountBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // A read or parse failure leaves the initial empty list, so callers get an empty list
            // rather than an exception.
            e.printStackTrace();
        } finally {
            try {
                if (bReader != null) {
                    bReader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return account;
    }

    /*
    * 将账号信息刷新到文件
    * */
    private static void updateAccountInfo(Context context, String accountStr) {
        OutputStream fos = null;
        Writer writer = null;
        File accountFile = createAccountFile(context, GiantAccountUtil.FILE_SAVE_GIANT_NAME);
        if (accountFile != null) {
            try {
                // FileOutputStream opens in overwrite mode, so each call replaces the whole file;
                // writing an empty string leaves a zero-length file.
                fos = new FileOutputStream(accountFile);
                // Uses the platform default charset, the same one the InputStreamReader readers
                // use when reading back.
                writer = new OutputStreamWriter(fos);
                writer.write(accountStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将信息供应存放到数据库
     */
    public static void readFileDataToDB(Context context) {
        List<AccountBean> accounts = DBManager.getInstance(context).queryAll();
        // Seeds only an empty database, so repeated calls do not add the file's rows twice; e.g. 0
        // rows in the database and 3 accounts in the file gives 3 rows, while 2 rows in the
        // database leave the file unread.
        if (accounts.size() == 0) {
            List<AccountBean> fileAccounts = getAccountInfo(context);
            if (fileAccounts != null && fileAccounts.size() > 0) {
                DBManager.getInstance(context).addList(fileAccounts);
            }
        }
    }

    /**
     * Serialises every database row to a JSON array and overwrites the account file, or empties
     * the file when the database has no rows, so a later readFileDataToDB on an empty database
     * gets back this set.
     */
    public static void readDBDateToFile(Context context) {
        List<AccountBean> dbAccounts = DBManager.getInstance(context).queryAll();
        if (dbAccounts.size() > 0) {
            List<AccountBean> accounts = new ArrayList<>();
            for (AccountBean bean : dbAccounts) {
                accounts.add(bean);
            }
            Gson gson = new Gson();
            String accountStr = gson.toJson(accounts);
            updateAccountInfo(context, accountStr);
        } else {
            updateAccountInfo(context, "");
        }
    }

    /*
    * 存储游客账号信息到本地文件
    * */
    public static void saveVisitorToFile(Context context, String accountStr) {
        // Overwrites the visitor file with the given text as is, with no JSON step;
        // getVisitorFromFile returns it with line breaks removed.
        OutputStream fos = null;
        Writer writer = null;
        File accountFile = createAccountFile(context, GiantAccountUtil.FILE_SAVE_VISITOR_NAME);
        if (accountFile != null) {
            try {
                fos = new FileOutputStream(accountFile);
                writer = new OutputStreamWriter(fos);
                writer.write(accountStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty string when the file is missing, empty or unreadable, so callers test for
     * empty rather than null.
     */
    public static String getVisitorFromFile(Context context) {
        FileInputStream fis = null;
        BufferedReader bReader = null;
        String accounts = "";
        try {
            File accountFile = createAccountFile(context, GiantAccountUtil.FILE_SAVE_VISITOR_NAME);
            if (accountFile != null && accountFile.length() > 0) {
                fis = new FileInputStream(accountFile);
                bReader = new BufferedReader(new InputStreamReader(fis));
                StringBuffer buffer = new StringBuffer();
                String accountStr;
                while ((accountStr = bReader.readLine()) != null) {
                    buffer.append(accountStr);
                }
                accounts = buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bReader != null) {
                    bReader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return accounts;
    }
}
