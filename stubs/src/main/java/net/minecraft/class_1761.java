// Stand-in for Minecraft 1.21.1's item.ItemGroup (intermediary class_1761): a creative tab's entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1761 {
    public final List<class_1935> items = new ArrayList<>();

    public class_7704 entries() {
        return items::add;
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}
