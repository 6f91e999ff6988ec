/*
 * Prints the fixed version name 1.0.0 to standard output when run.
 */
package air.nick.screwadventurema;

/**
 * [名称]  获取当前程序的版本名
 */
public class GetVersionCode {

    public static void main(String[] args)  {

        System.out.println("1.0.0");
    }

}
