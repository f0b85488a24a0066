package app.async;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class SwitchableExecutor implements Executor {
    public final int kind;

    public SwitchableExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        // Kind 0 runs the command inline on the caller's thread. Any other kind hands it to
        // the disk-IO executor of ArchTaskExecutor.
        switch (kind) {
            case 0:
                command.run();
                break;
            default:
                ArchTaskExecutor.getInstance().executeOnDiskIO(command);
                break;
        }
    }
}
