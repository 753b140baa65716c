/*
 * Converts files with the Jetifier's default configuration: each input path given on the command
 * line is processed into the output path that follows it.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Moves support-library AARs to AndroidX at build time: pairs of (input, output) paths.
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        Set<FileMapping> files = new HashSet<>();
        // Arguments are taken two at a time; with three arguments a b c only (a, b) is mapped, and
        // the unpaired c is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(files, false, false);
    }
}
