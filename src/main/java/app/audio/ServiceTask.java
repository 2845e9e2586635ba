package app.audio;

import com.dalteria.talking_clock.bengali.TimeAnnouncementService;

/**
 * Runnable that calls one of the service's static entry points, chosen by
 * kind, with the service and the stored argument.
 */
public final class ServiceTask implements Runnable {

    public final int kind;
    public final TimeAnnouncementService service;
    public final int argument;

    public ServiceTask(TimeAnnouncementService service, int argument, int kind) {
        this.kind = kind;
        this.service = service;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: TimeAnnouncementService.startAnnounce(service, argument); break;
            case 1: TimeAnnouncementService.runQueueAnnounce(service, argument); break;
            case 2: TimeAnnouncementService.announceTime(service, argument); break;
            default: TimeAnnouncementService.scheduleNextAnnouncement(service, argument); break;
        }
    }
}
