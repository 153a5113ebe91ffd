package com.mellevia.dly;

import org.junit.Test;

/**
 * README 的启动命令（mvn test -Dtest=StartApp）：启动 pileMobile 替身，像 Android 一样启动 app
 * （MyApplication，权限已授予的 LoadingActivity，再到 MainActivity），打印主界面上可见的文字。
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = launch();
        waitFor(() -> main.getCurNearyChargeSiteNum() > 0);
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        for (String text : visibleTexts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
