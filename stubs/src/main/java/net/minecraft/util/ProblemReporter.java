// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Where loading and saving report problems (e.g. an entry that failed to decode). */
public interface ProblemReporter {
    /** Ignores every problem. */
    ProblemReporter DISCARDING = new ProblemReporter() {
        @Override
        public ProblemReporter forChild(String name) {
            return this;
        }

        @Override
        public void report(String problem) {
        }
    };

    /** A reporter for a nested element (field or list entry) under this one. */
    ProblemReporter forChild(String name);

    void report(String problem);

    /** Keeps the reported problems, each with its path. */
    final class Collector implements ProblemReporter {
        private final String path;
        private final List<String> problems;

        public Collector() {
            this("", new ArrayList<>());
        }

        private Collector(String path, List<String> problems) {
            this.path = path;
            this.problems = problems;
        }

        @Override
        public ProblemReporter forChild(String name) {
            return new Collector(path.isEmpty() ? name : path + "." + name, problems);
        }

        @Override
        public void report(String problem) {
            problems.add(path.isEmpty() ? problem : path + ": " + problem);
        }

        public List<String> getProblems() {
            return Collections.unmodifiableList(problems);
        }

        public boolean isEmpty() {
            return problems.isEmpty();
        }
    }
}
