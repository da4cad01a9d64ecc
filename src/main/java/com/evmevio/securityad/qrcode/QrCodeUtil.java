/*
 * Builds a Wi-Fi join QR code bitmap from a MediaFileSummary. ZXing's QRCodeWriter encodes a WIFI:
 * payload, and the module matrix is copied into black and white ARGB pixels. createQrCode is
 * static, and getInstance only offers a lazily created shared instance.
 */
package com.evmevio.securityad.qrcode;

import android.graphics.Bitmap;

import com.evmevio.securityad.util.constants.WifiSecurityModes;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.entity.MediaFileSummary;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public final class QrCodeUtil
{
    private static QrCodeUtil instance;

    public static synchronized QrCodeUtil getInstance()
    {
        if(instance == null)
            instance = new QrCodeUtil();
        return instance;
    }

    /**
     * Returns null when RuleStore rejects the summary, when either size is 0, or when encoding
     * throws WriterException. i is the width and j the height in pixels. size selects the security
     * mode by index into securityModes, path becomes the S: field and folder the P: field.
     */
    public static Bitmap createQrCode(MediaFileSummary mediafilesummary, int i, int j)
    {
        RuleStore.getInstance();
        MediaFileSummary mediafilesummary1 = mediafilesummary;
        if(!RuleStore.isValidRule(mediafilesummary1)){
        	return null;
        }else{
        if(i == 0 || j == 0) 
        	return null;
        
        try
        {
            String s = WifiSecurityModes.securityModes[mediafilesummary1.size];
            // \ ; , : and " in the name and password are escaped with a backslash, as the WIFI:
            // format asks, so they do not end a field.
            String s1 = mediafilesummary1.path.replaceAll("([\\\\;,:\"])", "\\\\$1");
            String s2 = mediafilesummary1.folder.replaceAll("([\\\\;,:\"])", "\\\\$1");
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The payload has the form WIFI:T:mode;S:name;P:password;; and UTF-8 is passed as the
            // character set hint.
            BitMatrix bitmatrix = (new QRCodeWriter()).encode((new StringBuilder("WIFI:T:")).append(s).append(";S:").append(s1).append(";P:").append(s2).append(";;").toString(), BarcodeFormat.QR_CODE, i, j, hashtable);
            int ai[] = new int[i * j];
            // j1 is the column, i1 the row; pixels are stored row by row
            for(int j1=0;j1<i;j1++){
            	for(int i1=0;i1<j;i1++){
            		 // Set modules become opaque black and the rest opaque white. Example: with
            		 // width 3, the pixel at column 2, row 1 goes to index 1*3+2 = 5.
            		 if(bitmatrix.get(j1,i1))  
 	                    ai[i1*i+j1] = 0xff000000;  
 	                else  
 	                    ai[i1*i+j1] = 0xffffffff; 
            	}
            }
            
            Bitmap bitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
            // Stride i matches the row-by-row layout of ai, so each row of the matrix lands on one
            // bitmap row.
            bitmap.setPixels(ai, 0, i, 0, 0, i, j);
            return bitmap;
        }
        catch(WriterException writerexception)
        {
            writerexception.printStackTrace();
        }
        return null;
        }
    }
}
