package com.talsarel.schoollive.host;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import schoolserver.SchoolServer;

/**
 * The host's part of starting the app as a phone would: starts the replacement school server on
 * the sample data (unless -Dschoollive.host already names a running one), points the app's fixed
 * hosts at it and runs {@link HostRun} under Robolectric with the steps given as arguments.
 * Run by build/host.sh; see the README's "Start" section for the steps.
 */
public final class HostLauncher {
    private HostLauncher() {
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = null;
        if (System.getProperty("schoollive.host") == null) {
            server = new SchoolServer(Paths.get(System.getProperty("host.data", "stubs/data/school.json")),
                    Integer.getInteger("host.port", 8080)).start();
            System.setProperty("schoollive.host", "http://127.0.0.1:" + server.port());
            System.out.println("school server: " + server.base());
            if (System.getProperty("schoollive.qr.image") == null) {
                // the school's QR code in front of the camera: the scanner reads this picture
                File qr = new File(System.getProperty("host.out", "target/host"), "school-qr.png");
                qr.getParentFile().mkdirs();
                BitMatrix code = new QRCodeWriter().encode(server.base() + "qxkt", BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 240; y++) {
                    for (int x = 0; x < 240; x++) {
                        image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
                    }
                }
                ImageIO.write(image, "png", qr);
                System.setProperty("schoollive.qr.image", qr.getPath());
            }
        }
        if (System.getProperty("schoollive.wework.code") == null) {
            // the code the sample school's WeCom answers with user zhangwei
            System.setProperty("schoollive.wework.code", "wwcode-zhangwei");
        }
        System.setProperty("host.steps", String.join("\n", args));
        Result result = new JUnitCore().run(HostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
