/*
 * Appends an OSS resize query to an image URL; x=200 gives
 * url?x-oss-process=image/resize,m_mfit,h_200,w_200, one size for both height and width.
 */
package pritefen.zenratix.com.rxdayou.common;

/**
 * Oss缩放图片地址
 */

public class OssUtils {
    public static  String getZipUrl(String orignalUrl,int x){
        StringBuilder sb = new StringBuilder();
        sb.append(orignalUrl).append("?x-oss-process=image/resize,m_mfit,h_").append(x).append(",w_").append(x);
        return sb.toString();
    }

}
